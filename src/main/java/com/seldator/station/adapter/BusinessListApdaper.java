/*
 * Binds a list of ProductType entries to item_business_list rows. getView inflates a row only when
 * no recycled view is offered, caches its four child views in a ViewHolder kept as the view's tag,
 * and hands the holder and position to setHolderData. setHolderData writes the picture, name,
 * labels and price on every bind, and clears any value that is missing, so a recycled row never
 * keeps text from the item it showed before.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.SKUValue;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * Merchant list of the bill-pay screen: picture, name, labels and the starting price of each
 * product. Taps are handled by the list's item click listener, which reads getItem.
 */
public class BusinessListApdaper extends BaseAdapter {
    /**
     * Held as passed, not copied; after changing it, the caller must call notifyDataSetChanged for
     * the list to redraw.
     */
    List<ProductType> data;
    Context context;
    LayoutInflater inflater;

    public BusinessListApdaper(Context cxt, List<ProductType> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached.
        return data == null ? 0 : data.size();
    }

    @Override
    public ProductType getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id matches its item only while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_business_list, null);
            holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            view.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder, so findViewById is not run again.
            holder = (ViewHolder) view.getTag();
        }
        setHolderData(holder, i);
        return view;
    }

    private void setHolderData(ViewHolder holder, int position) {
        ProductType item = getItem(position);
        ImageLoad.loadImage(context, holder.ivIcon, item.getListPic());
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvTitle.setText(item.getName());
        } else {
            holder.tvTitle.setText("");
        }
        // The labels are joined with two spaces between them. When the result is empty, the
        // subtitle is set to GONE instead of left blank, so the row takes up no space for it.
        String labels = StringUtils.groupArrayToStringUseFalg(item.getLabel1(), "  ");
        if (!StringUtils.isEmpty(labels)) {
            holder.tvSubTitle.setText(labels);
            holder.tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvSubTitle.setText("");
            holder.tvSubTitle.setVisibility(View.GONE);
        }
        // Same price text as the cleaning list: "¥30/次", with "起" when the price is a range.
        String priceStr = "";
        SKUValue price = item.getPrice();
        if (price != null && price.getPrice() != null) {
            // Trace: symbol "¥" and amount "30" give "¥30". A unit of "次" then gives "¥30/次". A
            // non-null max price then appends 起, giving "¥30/次起". Without a unit, the result is
            // "¥30起".
            priceStr = price.getPrice().getCurrencySymbol() + price.getPrice().getAmount();
            if (price.getUnit() != null && !StringUtils.isEmpty(price.getUnit().getUnit())) {
                priceStr = priceStr + "/" + price.getUnit().getUnit();
            }
            if (price.getMaxPrice() != null) {
                priceStr = priceStr + "起";
            }
        }
        // priceStr starts empty, so an item with no price clears whatever the recycled row showed.
        holder.tvPrice.setText(priceStr);
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvPrice;
    }
}
