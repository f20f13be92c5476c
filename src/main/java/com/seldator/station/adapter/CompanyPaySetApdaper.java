/*
 * Rows are recycled through a ViewHolder tag, and setHolderData draws the action button in one of
 * three states: admin, on or off. A tap on a non-admin button calls setPayAuthority with the
 * opposite value. Only after Biz.companyPaySet reports success is the item's field updated, the
 * list redrawn and the event posted, so the button never shows a value the server has not
 * accepted. setEnterpriseId must be called before any tap, because the id goes into every request.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.eventbus.CompanyPaySetEvent;
import com.seldator.station.model.EmployeeType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.ViewBgUtils;

import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Members of one enterprise with their enterprise payment authority (1 on, 0 off). Tapping the
 * button of a member switches it on the server; the change is applied to the row and posted as a
 * CompanyPaySetEvent, so the other member list of the screen shows it too.
 */
public class CompanyPaySetApdaper extends BaseAdapter {
    Activity mActivity;
    List<EmployeeType> data;
    /**
     * Stays null until setEnterpriseId is called. Hashtable.put throws NullPointerException for a
     * null value, so a tap before the id is set fails while building the request.
     */
    String enterpriseId;

    public CompanyPaySetApdaper(Activity activity, List<EmployeeType> data) {
        this.mActivity = activity;
        this.data = data;
    }

    /**
     * The enterprise whose members are listed; sent with every change.
     */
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
        // Members are shown by phone number, with the avatar as a circle and R.mipmap.user_avatar
        // as the fallback image.
        holder.tvSName.setText(item.getMemberPhone());
        ImageLoad.loadImageCircle(mActivity, holder.ivIcon, item.getAvatar(), R.mipmap.user_avatar);
        // Style, text and listener are set on every branch, so a recycled row keeps nothing of the
        // member it showed before.
        if (item.isAdmin()) {
            new ViewBgUtils().setBg(holder.tvActionBtn, "#ffffff", "#009a81", 1, 2);
            holder.tvActionBtn.setTextColor(Color.parseColor("#009a81"));
            holder.tvActionBtn.setText("管理员");
            holder.tvActionBtn.setOnClickListener(null);
            // The early return leaves admin rows with no listener, so the admin's own authority
            // can never be toggled from this list.
            return;
        }
        if (item.getPaymentAuthority() == 1) {
            new ViewBgUtils().setBg(holder.tvActionBtn, "#009a81", "#009a81", 1, 2);
            holder.tvActionBtn.setTextColor(Color.parseColor("#ffffff"));
            holder.tvActionBtn.setText("已开启");
        } else {
            new ViewBgUtils().setBg(holder.tvActionBtn, "#ffffff", "#7f8a9a", 1, 2);
            holder.tvActionBtn.setTextColor(Color.parseColor("#7f8a9a"));
            holder.tvActionBtn.setText("未开启");
        }
        holder.tvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read at tap time. 1 sends 0, and any other value sends 1. For
                // example, a member at 0 requests 1.
                setPayAuthority(item, item.getPaymentAuthority() == 1 ? 0 : 1);
            }
        });
    }

    /**
     * 设置成员的企业支付权限
     */
    private void setPayAuthority(final EmployeeType item, final int paymentAuthority) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("enterpriseId", enterpriseId);
        params.put("uid", item.getUid());
        // The authority travels as the string "0" or "1", not as a number.
        params.put("paymentAuthority", "" + paymentAuthority);
        Biz.companyPaySet(mActivity, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // item is the same object held in data, so setting it and calling
                // notifyDataSetChanged redraws this row with its new button state.
                item.setPaymentAuthority(paymentAuthority);
                notifyDataSetChanged();
                // The event carries the uid and the new value, so another list can find the same
                // member and update it without a new request.
                EventBus.getDefault().post(new CompanyPaySetEvent(item.getUid(), paymentAuthority));
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                // On a network failure, only a toast appears. The item and the button keep their
                // old value.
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
