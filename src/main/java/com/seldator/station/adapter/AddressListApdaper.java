/*
 * Backs a list of addresses with two row layouts, chosen per item by its contact flag. getView
 * picks the layout from getItemViewType. For a new row it inflates that layout and keeps its text
 * views in a ViewHolder stored as the view's tag; for a recycled row it reads the holder back from
 * the tag. setHolderData then fills the texts for the item at that position. The list passed in is
 * held as given, so changes to it appear once the adapter is told the data changed.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.Address;

import java.util.List;

public class AddressListApdaper extends BaseAdapter {
    List<Address> data;
    Context context;
    LayoutInflater inflater;

    public AddressListApdaper(Context cxt, List<Address> testDatas) {
        this.data = testDatas;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem indexes the list directly, so it relies on callers
        // staying within this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Address getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Because getViewTypeCount reports two types, the list only passes in a recycled view of
        // the same type, so its tag holds the holder that matches this layout.
        switch (getItemViewType(i)) {
            case 0:// 带有联系人信息
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = View.inflate(context, R.layout.item_address_choice_list, null);
                    viewHolder.tvCostTip = (TextView) view.findViewById(R.id.tvCostTip);
                    viewHolder.tvCostName = (TextView) view.findViewById(R.id.tvCostName);
                    viewHolder.tvPresTip = (TextView) view.findViewById(R.id.tvPresTip);
                    viewHolder.tvDetialTip = (TextView) view.findViewById(R.id.tvDetialTip);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                break;
            case 1:
                if (view == null) {
                    viewHolder = new ViewHolder();
                    // The non-contact layout has no tvPresTip, so that holder field stays null for
                    // this type.
                    view = View.inflate(context, R.layout.item_address_choice_list1, null);
                    viewHolder.tvCostTip = (TextView) view.findViewById(R.id.tvCostTip);
                    viewHolder.tvCostName = (TextView) view.findViewById(R.id.tvCostName);
                    viewHolder.tvDetialTip = (TextView) view.findViewById(R.id.tvDetialTip);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                break;

        }
        setHolderData(viewHolder, i);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, which are 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Address item = getItem(position);
        // Contact addresses use type 0 and all others type 1, the same test setHolderData uses to
        // pick which fields to fill.
        return item.isContacts() ? 0 : 1;
    }

    private void setHolderData(ViewHolder holder, int positon) {
        Address item = getItem(positon);
        if (holder == null)
            return;
        // Contact rows show the contract number, then city and district, then the detail. Other
        // rows put city and district in the name field and put the POI name in front of the
        // detail.
        if (item.isContacts()) {
            holder.tvCostName.setText("合同编号：" + item.getContractNo());
            holder.tvPresTip.setText(item.getCityName() + "  " + item.getDistrictName());
            holder.tvDetialTip.setText(item.getDetail());
        } else {
            holder.tvCostName.setText(item.getCityName() + "  " + item.getDistrictName());
            // Holders are recycled, so tvCostTip must be hidden again for non-default items or it
            // would keep a previous row's visibility.
            if (item.isDefault()) {
                holder.tvCostTip.setVisibility(View.VISIBLE);
            } else {
                holder.tvCostTip.setVisibility(View.GONE);
            }
            holder.tvCostName.setText(item.getCityName() + "  " + item.getDistrictName());
            holder.tvDetialTip.setText(item.getPoiName() + item.getDetail());
        }
    }

    class ViewHolder {
        public TextView tvCostTip;
        public TextView tvCostName;
        public TextView tvPresTip;
        public TextView tvDetialTip;
    }
}
