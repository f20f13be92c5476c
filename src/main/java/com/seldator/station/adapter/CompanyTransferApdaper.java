/*
 * The member list arrives through setData and the enterprise id through setEnterpriseId. Rows are
 * recycled through a ViewHolder, and each non-admin row gets a red "转让" button. That button opens
 * a CommonDialog, and only its positive button calls adminTransfer, which sends the enterprise id
 * and the member's uid through Biz.adminTransfer. The cancel button's listener does nothing, so no
 * request is made.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.eventbus.TransferEvent;
import com.seldator.station.model.EmployeeType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Members of one enterprise, each with a button that hands the admin role over to that member.
 * After the server accepts, a TransferEvent with transfer set is posted (the company screen closes
 * on it) and the host activity finishes, since the user is no longer the admin.
 */
public class CompanyTransferApdaper extends BaseAdapter {
    Activity mActivity;
    /**
     * Stays null until setData is called. getCount reports zero rows meanwhile.
     */
    List<EmployeeType> data;
    /**
     * Must be set before a transfer is confirmed. Hashtable.put throws NullPointerException for a
     * null value.
     */
    String enterpriseId;

    public CompanyTransferApdaper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Keeps the given list itself; the caller fills it and notifies.
     */
    public void setData(List<EmployeeType> data) {
        this.data = data;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public EmployeeType getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mActivity, R.layout.item_company_member_action, null);
            holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.tvSName = (TextView) view.findViewById(R.id.tvSName);
            holder.tvActionBtn = (TextView) view.findViewById(R.id.tvActionBtn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setHolderData(holder, i);
        return view;
    }

    private void setHolderData(ViewHolder holder, int position) {
        final EmployeeType item = getItem(position);
        // Members are identified by phone number, the same value the confirmation message shows.
        holder.tvSName.setText(item.getMemberPhone());
        ImageLoad.loadImageCircle(mActivity, holder.ivIcon, item.getAvatar(), R.mipmap.user_avatar);
        // The admin cannot hand the role to itself.
        if (item.isAdmin()) {
            new ViewBgUtils().setBg(holder.tvActionBtn, "#ffffff", "#009a81", 1, 2);
            holder.tvActionBtn.setTextColor(Color.parseColor("#009a81"));
            holder.tvActionBtn.setText("管理员");
            // Clearing the listener matters when rows are recycled. A view that showed a transfer
            // button before would otherwise still open the dialog for the admin row.
            holder.tvActionBtn.setOnClickListener(null);
        } else {
            new ViewBgUtils().setBg(holder.tvActionBtn, "#ffffff", "#ee4351", 1, 2);
            holder.tvActionBtn.setTextColor(Color.parseColor("#ee4351"));
            holder.tvActionBtn.setText("转让");
            // item is final and captured per bind, so the dialog names, and transfers to, the
            // member this row shows now.
            holder.tvActionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonDialog(mActivity)
                            .setMessage("确认将管理员转让给" + item.getMemberPhone() + "？")
                            .setCancelButton("取消", new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            })
                            .setPositiveButton("确定", new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {
                                    // This is the only path to the request; dismissing or
                                    // cancelling the dialog leaves the role unchanged.
                                    adminTransfer(item);
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * 转让管理员
     */
    private void adminTransfer(EmployeeType item) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("enterpriseId", enterpriseId);
        params.put("uid", item.getUid());
        Biz.adminTransfer(mActivity, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                ToastUtils.showShortTost(mActivity, "转让成功");
                TransferEvent event = new TransferEvent();
                event.setTransfer(true);
                EventBus.getDefault().post(event);
                // The adapter finishes its host activity directly instead of redrawing the list,
                // since the user no longer manages this enterprise.
                mActivity.finish();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                // On a network failure, a toast appears. The role stays the same and the activity
                // stays open.
                ToastUtils.showShortTost(mActivity, msg);
            }
        }, params);
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvSName;
        TextView tvActionBtn;
    }
}
