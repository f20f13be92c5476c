/*
 * Renders a card's spending records with recycled rows: getView reuses a ViewHolder from the view
 * tag, and setHolderData writes the time, order number, amount spent and remaining balance. Money
 * values come as UnitPrice objects and go through getMoney, which joins currency symbol and
 * amount. A missing amount therefore leaves the field blank instead of showing a bare symbol.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.NashCardPay;
import com.seldator.station.model.UnitPrice;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;

/**
 * Spending log of one card in the card dialog: per entry the time, the order, the amount spent
 * and the balance left after it.
 */
public class NashCardPayAdapter extends BaseAdapter {
    ArrayList<NashCardPay> data;
    Context context;
    LayoutInflater inflater;

    public NashCardPayAdapter(Context cxt, ArrayList<NashCardPay> list) {
        data = list;
        context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public NashCardPay getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_nash_card_pay, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvCost = (TextView) convertView.findViewById(R.id.tvCost);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tvBalance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolderData(holder, position);
        return convertView;
    }

    private void setHolderData(ViewHolder holder, int position) {
        NashCardPay item = getItem(position);
        // Zero or negative times are taken as unset and shown blank; any positive value is
        // formatted by DateUtils.converDataString.
        if (item.getCreateTime() > 0) {
            holder.tvTime.setText(DateUtils.converDataString(item.getCreateTime()));
        } else {
            holder.tvTime.setText("");
        }
        if (!StringUtils.isEmpty(item.getOrderNo())) {
            holder.tvOrderNo.setText("订单号：" + item.getOrderNo());
        } else {
            holder.tvOrderNo.setText("");
        }
        // Shown as getMoney returns it, blank when the entry has no cost amount.
        holder.tvCost.setText(getMoney(item.getCostMoney()));
        String balance = getMoney(item.getBalanceMoney());
        // The balance label is added only when getMoney returned text, so an entry without a
        // balance shows nothing rather than a lone label.
        holder.tvBalance.setText(StringUtils.isEmpty(balance) ? "" : "余额 " + balance);
    }

    /**
     * Symbol and amount, "￥" when the symbol is missing; "" without an amount.
     */
    private String getMoney(UnitPrice price) {
        if (price == null || StringUtils.isEmpty(price.getAmount())) {
            return "";
        }
        // Worked example: symbol null and amount "12.50" gives "￥12.50"; symbol "$" with the same
        // amount gives "$12.50".
        String symbol = StringUtils.isEmpty(price.getCurrencySymbol()) ? "￥" : price.getCurrencySymbol();
        return symbol + price.getAmount();
    }

    class ViewHolder {
        TextView tvTime;
        TextView tvOrderNo;
        TextView tvCost;
        TextView tvBalance;
    }
}
