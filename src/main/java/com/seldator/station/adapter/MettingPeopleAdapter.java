/*
 * Lists meeting attendees held in a JSONArray, one bordered row per object, showing its
 * metting_people_name and metting_people_phone strings. Each row's delete icon asks for
 * confirmation in a CommonDialog. On confirm, it removes the person through MettingPeopleUtils,
 * drops the entry from the array, refreshes the list and reports the removed position to the
 * optional OnItemButtonClick. Each row's edit icon starts AddPeopleActivity with the name, the
 * phone and an edit flag as extras. setData swaps the array without refreshing the list.
 */
package com.seldator.station.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.activity.AddPeopleActivity;
import com.seldator.station.util.MettingPeopleUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.CommonDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MettingPeopleAdapter extends BaseAdapter {
    Activity mActivity;
    JSONArray data;
    /**
     * Optional; the delete path checks it for null before calling it.
     */
    OnItemButtonClick buttonClick;

    public MettingPeopleAdapter(Activity ctx) {
        mActivity = ctx;
    }

    public void setData(JSONArray s) {
        data = s;
    }

    public void setButtonClick(OnItemButtonClick click) {
        buttonClick = click;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.metting_people_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.phone = (TextView) convertView.findViewById(R.id.tvPhone);

            holder.bg = (RelativeLayout) convertView.findViewById(R.id.rlBg);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            holder.ivEdit = (ImageView) convertView.findViewById(R.id.ivEdit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        hideData(holder, position);

        return convertView;
    }

    private void hideData(ViewHolder holder, final int position) {
        // Set outside the try block, so the row gets its background even when reading the JSON
        // fails.
        new ViewBgUtils().setBg(holder.bg,"#f6f6f6","#dadada",1,4);

        try {
            // getString throws JSONException when a key is absent. The catch only prints the
            // trace, so such a row keeps whatever text and listeners its recycled view already
            // had.
            final JSONObject vo = data.getJSONObject(position);
            final String name = vo.getString("metting_people_name");
            final String phone = vo.getString("metting_people_phone");

            holder.name.setText(name);
            holder.phone.setText(phone);

            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonDialog(mActivity)
                            .setMessage("确认删除该参会人")
                            .setCancelButton("取消", new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {

                                }
                            })
                            .setPositiveButton("确定", new CommonDialog.OnCommonListener() {
                                @Override
                                public void onAction(DialogInterface dialog) {
                                    // The person is removed by phone number, not by row, so the
                                    // store and the array stay in step only while phone numbers
                                    // are unique.
                                    MettingPeopleUtils.removePeople(mActivity, phone);
                                    // Entries after the removed one shift down by one.
                                    // notifyDataSetChanged then rebinds the visible rows, so their
                                    // click listeners capture the new positions. The callback
                                    // still receives the position the row had when it was bound.
                                    data.remove(position);
                                    notifyDataSetChanged();
                                    if(buttonClick!=null){
                                        buttonClick.onDelClick(position);
                                    }

                                }
                            })
                            .show();
                }
            });

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AddPeopleActivity.class);
                    Bundle bundle = new Bundle();
                    // AddPeopleActivity receives the same keys as the JSON fields, plus the
                    // boolean that marks an edit rather than an add.
                    bundle.putBoolean("metting_people_edit",true);
                    bundle.putString("metting_people_name",name);
                    bundle.putString("metting_people_phone",phone);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class ViewHolder {
        TextView name;
        TextView phone;

        RelativeLayout bg;
        ImageView ivDel;
        ImageView ivEdit;
    }

    /**
     * Lets the host react after an attendee has been removed and the list refreshed. The argument
     * is the removed row's former index.
     */
    public interface OnItemButtonClick{
        public void onDelClick(int pos);
    }

}
