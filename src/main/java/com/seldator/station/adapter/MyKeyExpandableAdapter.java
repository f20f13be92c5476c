/*
 * Feeds an ExpandableListView with communities as groups and their rooms as children. Group and
 * child rows each use their own holder class stored in the view tag, so a recycled view is cast
 * back to the matching type. Counts come from the group list and from each group's getList, with
 * null treated as empty. getGroup and getChild index straight into those lists. Ids are plain
 * positions, hasStableIds reports false, and children report as not selectable.
 */
package com.seldator.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.GRoomGroupKeyType;
import com.seldator.station.model.GRoomKeyType;
import com.seldator.station.util.StringUtils;

import java.util.List;

/**
 * The user's keys grouped by community: a group row with the community name and an arrow showing
 * whether it is open, and one child row per room. A null list shows no groups.
 */
public class MyKeyExpandableAdapter extends BaseExpandableListAdapter {
    List<GRoomGroupKeyType> data;
    Context context;
    LayoutInflater inflater;

    public MyKeyExpandableAdapter(Context cxt, List<GRoomGroupKeyType> data) {
        this.data = data;
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose list is null counts zero children rather than failing.
        List<GRoomKeyType> list = getGroup(groupPosition).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public GRoomGroupKeyType getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public GRoomKeyType getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group is 0); with hasStableIds
        // false the list does not treat them as stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = View.inflate(context, R.layout.item_mykey_group, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        GRoomGroupKeyType item = getGroup(groupPosition);
        if (!StringUtils.isEmpty(item.getName())) {
            holder.tvName.setText(item.getName());
        } else {
            holder.tvName.setText("");
        }
        // Set on every bind because the same group view is reused in both states; the arrow points
        // up while the group is open.
        holder.ivArrow.setImageResource(isExpanded ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = View.inflate(context, R.layout.item_mykey_child, null);
            holder.tvRoomName = (TextView) convertView.findViewById(R.id.tvRoomName);
            holder.tvRoomDesc = (TextView) convertView.findViewById(R.id.tvRoomDesc);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        GRoomKeyType item = getChild(groupPosition, childPosition);
        if (!StringUtils.isEmpty(item.getRoomName())) {
            holder.tvRoomName.setText(item.getRoomName());
        } else {
            holder.tvRoomName.setText("");
        }
        // Building and company under the room, e.g. "A座  示例企业"; empty parts are left out.
        String desc = "";
        if (!StringUtils.isEmpty(item.getBuildingName())) {
            desc = item.getBuildingName();
        }
        if (!StringUtils.isEmpty(item.getCompanyName())) {
            // When the building is empty, the company name stands alone with no leading spaces;
            // when both are present they are joined by two spaces.
            desc = StringUtils.isEmpty(desc) ? item.getCompanyName() : desc + "  " + item.getCompanyName();
        }
        holder.tvRoomDesc.setText(desc);
        // The second line is hidden entirely when both parts are empty, so the room row shows one
        // line.
        holder.tvRoomDesc.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupHolder {
        TextView tvName;
        ImageView ivArrow;
    }

    class ChildHolder {
        TextView tvRoomName;
        TextView tvRoomDesc;
    }
}
