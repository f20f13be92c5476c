/*
 * Lists repair orders for an Activity and opens an order's detail when its row is tapped. The list
 * arrives through setRepairData after construction, and until then getCount reports zero. getView
 * reuses a tag-held ViewHolder. setHolderData fills in the order number, a coloured status label,
 * the joined repair type, the address and the formatted appointment time. It then binds the row's
 * click listener with that row's order id.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.OrderDetailType;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * Repair orders in the order list: order number, status, what is to be repaired, address and the
 * appointment date. Tapping an order opens its detail, where it can be cancelled.
 */
public class RepairAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the detail screen.
     */
    Activity mActivity;
    List<OrderDetailType> data;

    public RepairAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Keeps the given list itself; the caller fills it and notifies.
     */
    public void setRepairData(List<OrderDetailType> list) {
        this.data = list;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderDetailType getItem(int i) {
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
            view = View.inflate(mActivity, R.layout.item_repair_order, null);
            holder.llBgLayout = (LinearLayout) view.findViewById(R.id.llBgLayout);
            holder.tvOrderNo = (TextView) view.findViewById(R.id.tvOrderNo);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.tvRepairType = (TextView) view.findViewById(R.id.tvRepairType);
            holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            holder.tvMakeTime = (TextView) view.findViewById(R.id.tvMakeTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setHolderData(holder, i);
        return view;
    }

    private void setHolderData(ViewHolder holder, int position) {
        final OrderDetailType item = getItem(position);
        // The label prefix is always shown; a null order id leaves just the prefix.
        holder.tvOrderNo.setText("订单号：" + (item.getOrderId() == null ? "" : item.getOrderId()));
        // Same codes and colours as the repair order list: "1" accepted, "2" completed,
        // "3" cancelled; any other value shows a blank label.
        String status = item.getStatus() == null ? "" : item.getStatus().trim();
        if (status.equalsIgnoreCase("1")) {
            holder.tvStatus.setText("受理中");
            holder.tvStatus.setTextColor(Color.parseColor("#f9a018"));
        } else if (status.equalsIgnoreCase("2")) {
            holder.tvStatus.setText("已完成");
            holder.tvStatus.setTextColor(Color.parseColor("#60c3ac"));
        } else if (status.equalsIgnoreCase("3")) {
            holder.tvStatus.setText("已取消");
            holder.tvStatus.setTextColor(Color.parseColor("#727479"));
        } else {
            // Unknown codes also reset the colour to grey, so a recycled row never keeps the
            // previous status colour.
            holder.tvStatus.setText("");
            holder.tvStatus.setTextColor(Color.parseColor("#727479"));
        }
        // Room, fault and goods joined as on the detail screen, e.g. "会议室-漏水-水龙头".
        String type = StringUtils.groupArrayToStringUseFalg(new String[]{item.getRoom(), item.getFaultType(), item.getGoods()}, "-");
        holder.tvRepairType.setText(type);
        holder.tvAddress.setText(item.getAddress() == null ? "" : item.getAddress());
        // subscribeDate is epoch milliseconds as text.
        if (!StringUtils.isEmpty(item.getSubscribeDate())) {
            // Trimmed before parsing, so spaces around the number are tolerated; the result is
            // formatted by DateUtils.converDataString1.
            holder.tvMakeTime.setText(DateUtils.converDataString1(Long.parseLong(item.getSubscribeDate().trim())));
        } else {
            holder.tvMakeTime.setText("");
        }
        // Set on the inner llBgLayout rather than the row view, and replaced on every bind so a
        // recycled row opens the order it now shows.
        holder.llBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startRepairDetailActivity(mActivity, item.getOrderId());
            }
        });
    }

    class ViewHolder {
        LinearLayout llBgLayout;
        TextView tvOrderNo;
        TextView tvStatus;
        TextView tvRepairType;
        TextView tvAddress;
        TextView tvMakeTime;
    }
}
