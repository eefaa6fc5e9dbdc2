/*
 * Feeds an expandable list with one group per section and that section's item titles as children,
 * each child row also showing the item's id. Three parallel structures are indexed by group
 * position: the section names, the title arrays that fix the child order, and per-section maps
 * from title to id that are read only when a row is drawn.
 */
package com.dalsarix.egycode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A group per section, its items as children, each with its title and its id, written at
 * textSize (sp).
 */
public class CodeSectionAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Index i here, in childNames and in childMaps describes the same section, so all three must
     * have the same length.
     */
    private final String[] groupNames;
    private final List<String[]> childNames;
    /**
     * Each map's value array holds the item's id at index 0, and every child title must be a key
     * in its section's map for getChildView to find it.
     */
    private final List<LinkedHashMap<String, String[]>> childMaps;
    private final int textSize;

    public CodeSectionAdapter(Context context, String[] groupNames, List<String[]> childNames,
                              List<LinkedHashMap<String, String[]>> childMaps, int textSize) {
        this.context = context;
        this.groupNames = groupNames;
        this.childNames = childNames;
        this.childMaps = childMaps;
        this.textSize = textSize;
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childNames.get(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames.get(groupPosition)[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions, so they repeat across groups, which is why hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to TextView, so list_group's root view must be a
        // TextView.
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        view.setText(groupNames[groupPosition]);
        view.setTextSize(textSize);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.section_item, parent, false);
        String title = (String) getChild(groupPosition, childPosition);
        TextView titleView = view.findViewById(R.id.tvItemTitle);
        TextView idView = view.findViewById(R.id.tvItemId);
        titleView.setText(title);
        titleView.setTextSize(textSize);
        // The id is looked up by the row's title, not its position, in this group's map.
        idView.setText(childMaps.get(groupPosition).get(title)[0]);
        idView.setTextSize(textSize);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
