/*
 * Supplies an expandable list whose groups are discipline titles and whose children are the code
 * names under each title, found by looking the title up in a map. Group and child rows are single
 * TextViews built by one helper that reuses recycled rows and applies the shared text size.
 */
package com.dalsarix.egycode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The disciplines as groups and their codes as children, written at textSize (sp).
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groupTitles;
    /**
     * Keyed by group title, so every entry of groupTitles needs a list here, or getChildrenCount
     * and getChild fail on a null list.
     */
    private final HashMap<String, List<String>> childItems;
    private final int textSize;

    public ExpandableAdapter(Context context, List<String> groupTitles,
                             HashMap<String, List<String>> childItems, int textSize) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childItems = childItems;
        this.textSize = textSize;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids, so child ids repeat between groups and hasStableIds must stay
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(R.layout.list_group, (String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return textView(R.layout.list_item, (String) getChild(groupPosition, childPosition),
                convertView, parent);
    }

    /**
     * Both layouts must have a TextView as their root, since the inflated or recycled view is cast
     * to it.
     */
    private TextView textView(int layout, String text, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
        view.setText(text);
        // Setting the size on each bind, not only at inflation, keeps recycled rows at this
        // adapter's textSize.
        view.setTextSize(textSize);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
