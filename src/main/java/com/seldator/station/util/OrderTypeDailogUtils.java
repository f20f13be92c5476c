/*
 * Shows a drop-down list of four order types under an anchor view and reports the user's choice to
 * a listener. showPop inflates the list and highlights the type last stored under
 * select_order_type. It then wires each entry to pass its type string to OnDialogClick and close
 * the popup, and finally shows the popup below the anchor. The listener field is read at click
 * time, so setOnDialogClick may be called before or after showPop, and a null listener is skipped.
 * showPop reads the stored type but never writes it.
 */
package com.seldator.station.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldator.station.R;

public class OrderTypeDailogUtils {

    Activity mActivity;

    OnDialogClick onDialogClick;

    public OrderTypeDailogUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public OrderTypeDailogUtils setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
        return this;
    }

    public void showPop(View view) {
        View popupView = mActivity.getLayoutInflater().inflate(R.layout.order_type_dialog, null);
        // The popup spans the full device width and the device height minus 62 dp, converted to
        // pixels by DisplayUtil.dipToPixel.
        final PopupWindow window = new PopupWindow(popupView, DisplayUtil.getDeviceWidthHeight()[0], DisplayUtil
                .getDeviceWidthHeight()[1] - DisplayUtil.dipToPixel(62));
        // 设置点击其他地方popupWindow消失
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 刷新提醒view
        window.update();
        TextView repairOrder = (TextView) popupView.findViewById(R.id.repairOrder);
        TextView mettingOrder = (TextView) popupView.findViewById(R.id.mettingOrder);
        TextView bltOrder = (TextView) popupView.findViewById(R.id.bltOrder);
        TextView clearOrder = (TextView) popupView.findViewById(R.id.clearOrder);
        //高亮当前选中的类型，默认为会议室订单
        String type = SharePerferencesUtil.getStringData(mActivity, "select_order_type", "order_type_metting");
        // The default label falls through into the meeting case, so a missing or unrecognised
        // stored string highlights mettingOrder, the same as the default value passed above.
        switch (type) {
            default:
            case "order_type_metting":
                mettingOrder.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
                break;
            case "order_type_repair":
                repairOrder.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
                break;
            case "order_type_blt":
                bltOrder.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
                break;
            case "order_type_clear":
                clearOrder.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ee4351));
                break;
        }

        repairOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), so a listener first gets onItemClick with
                // the chosen type and then onDismiss from the dismiss listener below.
                if (null != onDialogClick) onDialogClick.onItemClick("order_type_repair");
                window.dismiss();
            }
        });
        mettingOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDialogClick) onDialogClick.onItemClick("order_type_metting");
                window.dismiss();
            }
        });
        bltOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDialogClick) onDialogClick.onItemClick("order_type_blt");
                window.dismiss();
            }
        });
        clearOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDialogClick) onDialogClick.onItemClick("order_type_clear");
                window.dismiss();
            }
        });
        // Fires on every close, whether it comes from an item tap or a tap outside, so onDismiss
        // is the one place that sees each closing of the popup.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != onDialogClick) onDialogClick.onDismiss();
            }
        });
        window.showAsDropDown(view,0,0);
    }

    /**
     * onItemClick receives one of the four order_type_ strings used above; onDismiss follows each
     * close, including one right after onItemClick.
     */
    public interface OnDialogClick {
        void onItemClick(String type);

        void onDismiss();
    }
}
