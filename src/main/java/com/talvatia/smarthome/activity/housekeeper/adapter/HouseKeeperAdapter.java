/*
 * Supplies two levels of rows to an ExpandableListView. Each group is a KeeperItemData whose row
 * shows a count. Its children come from getItemDatas(), and each child row shows an icon, a name,
 * a coloured status dot and an online time. Row views are reused through holder objects stored in
 * each view's tag. Ids are plain positions, and hasStableIds reports true.
 */
package com.talvatia.smarthome.activity.housekeeper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.model.SuperHouseKeeperData;

import java.util.List;

public final class HouseKeeperAdapter extends BaseExpandableListAdapter {
    /**
     * getGroupCount treats null as zero groups, while the other accessors index this list directly
     * and expect it to be set.
     */
    List<SuperHouseKeeperData.KeeperItemData> groups;
    OnItemClickListener listener;

    public interface OnItemClickListener {
    }

    public HouseKeeperAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null group or a null item list both count as zero children; a group holding 3 item
        // datas gives 3.
        return groups.get(groupPosition) == null ? 0 : groups.get(groupPosition).getItemDatas() == null ? 0 : groups.get(groupPosition).getItemDatas().size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Indexes the list directly, so the position must be below getGroupCount().
        return groups.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItemDatas().get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // The group id is simply the position, so group 2 has id 2.
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within their own group.
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // Inflates only when there is no recycled view; the holder saved in the tag lets later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_house_keeper_parent, parent, false);
            holder = new GroupViewHolder();

            holder.countView = (TextView) convertView.findViewById(R.id.tv_housekeeper_num);
            holder.controlView = (TextView) convertView.findViewById(R.id.tv_control);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Prefixing "" turns the count into a String, so setText shows the value itself even if
        // getCountNum returns a number, instead of the int overload treating it as a resource id.
        holder.countView.setText("" + groups.get(groupPosition).getCountNum());
        // A new listener is attached on every bind and replaces the one left on a recycled row.
        holder.controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });

        return convertView;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_house_keeper_child, parent, false);
            holder = new ChildViewHolder();

            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusIconView = (ImageView) convertView.findViewById(R.id.iv_device_status);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_device_status);
            holder.onlineTimeView = (TextView) convertView.findViewById(R.id.tv_online_time);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // 0 离线, 1 在线, 2 告警
        int onlineStatus = groups.get(groupPosition).getItemDatas().get(childPosition).getOnline();
        // Any value other than 0, 1 or 2 leaves the background untouched, so a recycled row keeps
        // the dot of the row it last showed.
        if (onlineStatus == 0) {
            holder.statusIconView.setBackgroundResource(R.drawable.offline_circle);
        } else if (onlineStatus == 1) {
            holder.statusIconView.setBackgroundResource(R.drawable.online_circle);
        } else if (onlineStatus == 2) {
            holder.statusIconView.setBackgroundResource(R.drawable.warning_circle);
        }

        // Hands the icon view and the child's image URL to the project's ImageLoader.
        ImageLoader.loadImage(holder.iconView, groups.get(groupPosition).getItemDatas().get(childPosition).getImageUrl());
        // Concatenating with "" turns a null name or time into the text "null" rather than
        // throwing.
        holder.nameView.setText("" + groups.get(groupPosition).getItemDatas().get(childPosition).getName());
        holder.onlineTimeView.setText("" + groups.get(groupPosition).getItemDatas().get(childPosition).getTime());

        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    /**
     * Holds the group row's views so rebinding avoids repeated lookups.
     */
    static final class GroupViewHolder {
        TextView countView; // 设备管家数量
        TextView controlView; // 管控
    }

    /**
     * Holds the child row's views; statusView is looked up but not written to in getChildView.
     */
    static final class ChildViewHolder {
        ImageView iconView; // 设备管家图标
        TextView nameView;  // 设备管家名称
        ImageView statusIconView; // 设备管家状态
        TextView statusView;    // 设备管家状态对应标签
        TextView onlineTimeView;    // 设备管家上线时间
    }
}
