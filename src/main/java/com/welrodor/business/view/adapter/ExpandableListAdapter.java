/*
 * Backs an ExpandableListView of customer-service entries, one group per entry with exactly one
 * child holding its content. Arrow rotation is tracked in its own SparseBooleanArray rather than
 * read from the isExpanded argument. The click handler must therefore call setIndicatorState on
 * each group click to keep the arrow in step with expansion.
 */
package com.welrodor.business.view.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.CostomerService;

import java.util.List;

/**
 * FAQ list: each group is a title with its own indicator, and has one child, its text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The list is kept by reference, so changes the caller makes to it appear on the next
     * notifyDataSetChanged.
     */
    private final List<CostomerService> list;
    /**
     * Groups whose indicator shows them open.
     */
    private final SparseBooleanArray opened = new SparseBooleanArray();

    public ExpandableListAdapter(List<CostomerService> list) {
        this.list = list;
    }

    /**
     * Called on a group click with the state before the click: the group is about to toggle.
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Storing the inverse of the pre-click state records the state after the toggle: group 2
        // clicked while closed (false) stores true, and its arrow turns 180 degrees.
        opened.put(groupPosition, !isExpanded);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, whatever its content.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child item is the content of its group; childPosition is ignored, since there is
        // only one child.
        return list.get(groupPosition).getContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they mirror the list order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent's context is used for inflating because this adapter keeps no Context of
            // its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(list.get(groupPosition).getTitle());
        // Groups never toggled are absent from opened, and SparseBooleanArray.get returns false
        // for them, so they start unrotated.
        ImageView indicator = (ImageView) convertView.findViewById(R.id.img_indicator);
        // The arrow points down when closed and up when open.
        indicator.setRotation(opened.get(groupPosition) ? 180 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child_content)).setText(list.get(groupPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
