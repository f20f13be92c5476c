/*
 * Shows the address list with an action bar per row and runs those actions against the server.
 * getView inflates an outer row holding a frame, asks the parent adapter to draw or reuse the
 * address body inside that frame, then wires the set-default, edit and delete buttons for the
 * row's item. Set-default and delete call Biz with the address id and, on success, change the data
 * list and redraw. Delete also tells the OnActionCall listener.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.Address;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * The address list of AddressListApdaper with an action bar under each row: set as default, edit
 * and delete. The row body is still drawn by the parent; it sits inside the action layout.
 */
public class AddressManageListApdaper extends AddressListApdaper {

    /**
     * May stay null; deleteAddress checks it before calling.
     */
    OnActionCall onActionCall;

    public AddressManageListApdaper(Context cxt, List<Address> testDatas) {
        super(cxt, testDatas);
    }

    /**
     * Told after an address was deleted on the server and removed from the list.
     */
    public void setOnActionCall(OnActionCall onActionCall) {
        this.onActionCall = onActionCall;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActionHolder holder;
        if (view == null) {
            holder = new ActionHolder();
            // Only the outer row is inflated here; its flContent frame starts empty and is filled
            // further down in getView.
            view = View.inflate(context, R.layout.item_address_manage, null);
            holder.flContent = (FrameLayout) view.findViewById(R.id.flContent);
            holder.tvSetDefault = (TextView) view.findViewById(R.id.tvSetDefault);
            holder.tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            holder.tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            view.setTag(holder);
        } else {
            holder = (ActionHolder) view.getTag();
        }
        // The recycler hands back a row of the same view type, so the body inside it was inflated
        // by the parent for that type and can be reused by it.
        View content = holder.flContent.getChildCount() > 0 ? holder.flContent.getChildAt(0) : null;
        View body = super.getView(i, content, holder.flContent);
        // On the first bind content is null and the parent returns a new body, which is added. On
        // a recycled row the parent gets the old body back; if it returns that same view, the
        // frame is left as is.
        if (body != content) {
            holder.flContent.removeAllViews();
            holder.flContent.addView(body);
        }
        setActionData(holder, i);
        return view;
    }

    private void setActionData(ActionHolder holder, int position) {
        final Address item = getItem(position);
        // The default address has nothing to set.
        if (item.isDefault()) {
            holder.tvSetDefault.setVisibility(View.GONE);
        } else {
            holder.tvSetDefault.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind because recycled rows move to other positions;
        // each one captures this row's item.
        holder.tvSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultAddress(item);
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit only opens the create screen with the item; it does not change the list
                // here.
                ActivityStartUtils.startAddressCreateActivity(context, item);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete asks first; only the 删除 button goes on to deleteAddress.
                new CommonDialog(context).setMessage("确认删除该地址？")
                        .setCancelButton("取消", new CommonDialog.OnCommonListener() {
                            @Override
                            public void onAction(DialogInterface dialog) {

                            }
                        })
                        .setPositiveButton("删除", new CommonDialog.OnCommonListener() {
                            @Override
                            public void onAction(DialogInterface dialog) {
                                deleteAddress(item);
                            }
                        }).show();
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final Address item) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The server call needs only the address id, as does set default below.
        params.put("id", item.getId());
        Biz.getDelUserAddress(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // The list is the caller's own, so the caller sees the removal when told.
                data.remove(item);
                // The list is redrawn before the caller is told the id of the removed item.
                notifyDataSetChanged();
                if (onActionCall != null) {
                    onActionCall.onDelete(item.getId());
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(context, msg);
            }
        }, params);
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(final Address item) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("id", item.getId());
        Biz.getDefautUserAddress(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Only one address is the default.
                for (Address address : data) {
                    // Cleared on every address, not just the old default, so the state is right
                    // even if several were marked.
                    address.setDefault(false);
                }
                item.setDefault(true);
                // Redrawing hides tvSetDefault on the new default and shows it on the others.
                notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(context, msg);
            }
        }, params);
    }

    /**
     * Holds the outer row's views; the body's views are handled by the parent.
     */
    class ActionHolder {
        FrameLayout flContent;
        TextView tvSetDefault;
        TextView tvEdit;
        TextView tvDelete;
    }

    /**
     * Called with the id of the address that was deleted.
     */
    public interface OnActionCall {
        public void onDelete(int id);
    }
}
