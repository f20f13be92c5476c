/*
 * Feeds a list of orders to a list view, one row per order, reusing rows through a view holder
 * stored as the row's tag. getView inflates or reuses a row, then setHolderData resets the
 * buttons, colours the status text by status code and passes the body to a meeting renderer or a
 * SKU renderer by order type. Tapping the row opens the order detail, pay opens the checkstand,
 * and cancel asks for confirmation before cancelOrder calls the server and, on success, posts an
 * event on the default EventBus.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldator.station.R;
import com.seldator.station.eventbus.CancelOrderEvent;
import com.seldator.station.fragment.OrderSku;
import com.seldator.station.model.MeetingOrder;
import com.seldator.station.model.OrderMeetingItem;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.CalendarEventUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderApdaper extends BaseAdapter {
    /**
     * Backing list, shared with the caller; a null list shows as empty through getCount.
     */
    List<MeetingOrder> data;
    LayoutInflater inflater;
    Context context;
    /**
     * Type codes compared with MeetingOrder.getType() in setHolderData; 8 and 10 share the SKU
     * renderer and differ only in stripe colour.
     */
    public static final int MEETING_ORDER = 1;
    public static final int CLEAR_ORDER = 8;
    public static final int BLT_ORDER = 10;
    public static final int COUNT_TYPE = 3;

    public OrderApdaper(Context cxt, List<MeetingOrder> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getViewTypeCount() {
        return COUNT_TYPE;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Unlike getCount, this assumes data is non-null and position is in range.
     */
    @Override
    public MeetingOrder getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MettingViewHolder holder;
        // The holder is created once per inflated row and kept as its tag, so later binds skip the
        // view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.metting_order_item, null);
            holder = new MettingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MettingViewHolder) convertView.getTag();
        }
        setHolderData(holder, position);
        return convertView;
    }

    /**
     * Every bind must overwrite whatever a reused row showed for its previous order, which is why
     * visibility, text and listeners are set again on each call.
     */
    private void setHolderData(MettingViewHolder holder, int position) {


        final MeetingOrder item = data.get(position);
        new ViewBgUtils().setBg(holder.tvCancel, "#ffffff", "#979797", 1, 2);
        new ViewBgUtils().setBg(holder.tvPay, "#ffffff", "#ee4351", 1, 2);
        // Both buttons start hidden so a reused row from a status-4 order does not keep its
        // buttons; the status cases below turn on only the ones they need.
        holder.tvPay.setVisibility(View.GONE);
        holder.tvCancel.setVisibility(View.GONE);
        switch (item.getStatus()) {
            // Status 4 shows pay and cancel, status 5 shows cancel only, and status 2 and every
            // other code show neither, differing only in text colour.
            case 2:
                holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.nlstfont));
                break;
            case 4://待付款
                holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.color_f9a01b));
                holder.tvPay.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.color_ee4351));
                holder.tvCancel.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.nlstfont_sub));
                break;
        }
        holder.tvOrderStatus.setText(item.getStatusName());

        // An empty order number leaves the label blank instead of showing the prefix alone.
        if (!StringUtils.isEmpty(item.getOrderNo())) {
            holder.tvOrderType.setText("订单号：" + item.getOrderNo());
        } else {
            holder.tvOrderType.setText("");
        }

        // The refund block appears only when a refund status name is present.
        if (!StringUtils.isEmpty(item.getRefundStatusName())) {
            holder.llRefund.setVisibility(View.VISIBLE);
            holder.tvRefund.setText(item.getRefundStatusName());
        } else {
            holder.llRefund.setVisibility(View.GONE);
        }
        switch (item.getType()) {
            case MEETING_ORDER:
                showMeetingData(holder, item);
                break;
            case CLEAR_ORDER:
            case BLT_ORDER:
                showClearData(holder, item);
                break;
        }

        // Listeners are replaced on each bind so they capture this position's item, not one from a
        // reused row.
        holder.bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startOrderDetail(context, item.getOrderNo());
            }
        });

        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startCheckstandActivity(context, item.getOrderNo());
            }
        });

        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server call happens only from the positive button; the negative button just
                // closes the dialog.
                new CommonDialog(context).setMessage("确认取消订单？").setPositiveButton(context.getString(R.string.cancel_order), new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {
                        cancelOrder(item);
                    }
                }).setCancelButton(R.string.no_cancel_order, new CommonDialog.OnCommonListener() {
                    @Override
                    public void onAction(DialogInterface dialog) {

                    }
                }).show();
            }
        });

    }

    /**
     * Type 8 gets one stripe colour and any other type reaching here, in practice 10, the other.
     * Only the first SKU supplies the image, name and second line, while the count covers all
     * SKUs: three SKUs with total 120 give "共3件商品，实付:120".
     */
    private void showClearData(MettingViewHolder holder, MeetingOrder item) {
        if (item.getType() == CLEAR_ORDER) {
            holder.tvOrderColor.setBackgroundColor(ContextCompat.getColor(context, R.color.color_85bde1));
        } else {
            holder.tvOrderColor.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9a01b));
        }
        if (item.getSkuModels() != null && item.getSkuModels().size() > 0) {
            OrderSku sku = item.getSkuModels().get(0);
            ImageLoad.loadImage(context, holder.ivImg, sku.getPicture());
            if (!StringUtils.isEmpty(sku.getProductName())) {
                holder.tvName.setText(sku.getProductName());
            } else {
                holder.tvName.setText("");
            }

            if (!StringUtils.isEmpty(sku.getName())) {
                holder.tvDate.setText(sku.getName());
            } else {
                holder.tvDate.setText("");
            }
            holder.tvTimePrice.setText("共" + item.getSkuModels().size() + "件商品，实付:" + item.getTotalAmount());
        } else {
            holder.tvName.setText("");
            holder.tvDate.setText("");
            holder.tvTimePrice.setText("");
        }
    }

    /**
     * Fills the body when the configuration item is present and clears it otherwise. tvDate reads "<date> (<week>)
     * <start>-<end>/<interval>小时", so an interval of 2 gives "/2小时" and "共2小时，实付:...".
     */
    private void showMeetingData(MettingViewHolder holder, MeetingOrder item) {
        holder.tvOrderColor.setBackgroundColor(ContextCompat.getColor(context, R.color.ngreed));
        // Without a configuration item the whole body is blanked, including the image.
        if (item.getBusinessConfigurationItem() != null) {
            OrderMeetingItem configItem = item.getBusinessConfigurationItem();
            ImageLoad.loadImage(context, holder.ivImg, configItem.getPicture());
            if (!StringUtils.isEmpty(configItem.getName())) {
                holder.tvName.setText(configItem.getName());
            } else {
                holder.tvName.setText("");
            }
            String timeStr = "";
            // A use date of zero or less drops the date, so the text starts with " (<week>) ".
            if (configItem.getUseDate() > 0) {
                timeStr = DateUtils.converDataStringCenter(configItem.getUseDate());
            }
            // The week label comes from the order's own week value, not from the configuration
            // item.
            timeStr = timeStr + " (" + DateUtils.getWeek(item.getWeek()) + ") ";
            timeStr = timeStr + DateUtils.converDataStringHHmm(configItem.getStartTime());
            timeStr = timeStr + "-" + DateUtils.converDataStringHHmm(configItem.getEndTime());
            timeStr = timeStr + "/" + configItem.getTimeInterval() + "小时";
            holder.tvDate.setText(timeStr);
            holder.tvTimePrice.setText("共" + configItem.getTimeInterval() + "小时，实付:" + item.getTotalAmount());
        } else {
            holder.ivImg.setImageDrawable(null);
            holder.tvName.setText("");
            holder.tvDate.setText("");
            holder.tvTimePrice.setText("");
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final MeetingOrder item) {
        // The request carries only the order number, under the key orderNo.
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("orderNo", item.getOrderNo());
        Biz.cancelOrder(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject success) {
                // The event is posted before the calendar cleanup, so subscribers hear of the
                // cancellation even if that cleanup throws.
                EventBus.getDefault().post(new CancelOrderEvent(true));
                try {
                    // The calendar entry is looked up by "<configuration name>(<order number>)".
                    // Any exception, including one from an order without a configuration item, is
                    // caught so that the cancellation still counts as successful.
                    CalendarEventUtils.deleteCalendarEvent(context, item.getBusinessConfigurationItem().getName() + "(" + item.getOrderNo() + ")");
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onNetWorkError(String statusCode) {
                // A network failure shows the status code to the user, while server errors handled
                // by onError show nothing.
                ToastUtils.showShortTost(context, statusCode);
            }
        }, map);
    }

    /**
     * Fields are filled by ButterKnife through the generated binding, which throws if any of these
     * ids is missing from the row layout.
     */
    class MettingViewHolder {
        @BindView(R.id.llBgLayout)
        LinearLayout bgLayout;
        @BindView(R.id.tvOrderColor)
        TextView tvOrderColor;
        @BindView(R.id.tvOrderType)
        TextView tvOrderType;
        @BindView(R.id.tvOrderStatus)
        TextView tvOrderStatus;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.llButton)
        LinearLayout llButton;
        @BindView(R.id.tvCancel)
        TextView tvCancel;
        @BindView(R.id.tvPay)
        TextView tvPay;
        @BindView(R.id.llRefund)
        LinearLayout llRefund;
        @BindView(R.id.tvRefund)
        TextView tvRefund;
        @BindView(R.id.tvTimePrice)
        TextView tvTimePrice;

        public MettingViewHolder(View convertView) {
            // The returned unbinder is not kept, so these references last as long as the row view.
            ButterKnife.bind(this, convertView);
        }
    }


}
