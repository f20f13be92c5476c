/*
 * Shows the values of one SKUAttrs as item_goods_sku_value chips and keeps a single selected
 * index. The constructor reports value 0 through OnPush when there are values and a callback.
 * After that, a tap on a different chip stores its index, redraws all chips so only that one is
 * highlighted, then reports its part through OnSuccees. Both callbacks carry the attribute id, so
 * the caller can keep one part per attribute and replace it on each pick.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.SKUAttrs;
import com.seldator.station.model.SKUAttrsValue;
import com.seldator.station.util.ViewBgUtils;

/**
 * Values of one product attribute as chips in the SKU dialog; exactly one is selected. A pick is
 * reported as the attribute id and its key part "attrId:valueId", the form the product's SKU keys
 * are joined from. The first value starts selected and is reported through OnPush while the
 * adapter is built, so every attribute has a part before the user picks anything.
 */
public class GoodsSKUTypeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    SKUAttrs attrs;
    OnSKUCallback callback;
    /**
     * An index into attrs.getValues(). It starts at 0 to match the part the constructor reports
     * through OnPush.
     */
    int selectPosition = 0;

    public GoodsSKUTypeAdapter(Context cxt, SKUAttrs attrs, OnSKUCallback callback) {
        this.context = cxt;
        this.attrs = attrs;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        // The callback runs inside the constructor, before the adapter is attached to any view. An
        // attribute with no values, or no callback, reports nothing.
        if (getCount() > 0 && callback != null) {
            callback.OnPush(attrs.getId(), getSKUPart(0));
        }
    }

    @Override
    public int getCount() {
        // A null attribute or a null value list counts as empty, which also skips the initial
        // OnPush.
        return attrs == null || attrs.getValues() == null ? 0 : attrs.getValues().size();
    }

    @Override
    public SKUAttrsValue getItem(int i) {
        return attrs.getValues().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * e.g. attribute 3 with value 12 gives "3:12".
     */
    private String getSKUPart(int position) {
        return attrs.getId() + ":" + getItem(position).getId();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_goods_sku_value, null);
            holder.tvType = (TextView) view.findViewById(R.id.tvType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SKUAttrsValue item = getItem(i);
        holder.tvType.setText(item.getLabel() == null ? "" : item.getLabel());
        // Both branches set background and text colour, so a recycled chip never keeps the
        // highlight of the value it showed before.
        if (i == selectPosition) {
            new ViewBgUtils().setBg(holder.tvType, "#ffffff", "#ee4351", 2, 2);
            holder.tvType.setTextColor(Color.parseColor("#ee4351"));
        } else {
            new ViewBgUtils().setBg(holder.tvType, "#f4f5f7", "#f4f5f7", 2, 2);
            holder.tvType.setTextColor(Color.parseColor("#333333"));
        }
        // The listener is replaced on every bind and captures the final i, so a tap always reports
        // the chip's current position.
        holder.tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chip that is already selected does nothing, so OnSuccees fires only
                // when the selection actually changes.
                if (selectPosition == i) {
                    return;
                }
                selectPosition = i;
                // Every chip is redrawn, so the previous chip loses its highlight and only
                // selectPosition keeps it.
                notifyDataSetChanged();
                if (callback != null) {
                    callback.OnSuccees(attrs.getId(), getSKUPart(i));
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvType;
    }

    public interface OnSKUCallback {
        /**
         * The user picked a value: the selection changed.
         */
        public void OnSuccees(int pkey, String value);

        /**
         * The initial selection, reported once without user action.
         */
        public void OnPush(int pkey, String value);
    }
}
