package com.ep.dubaisafari.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.DetailThird;
import com.ep.dubaisafari.models.OrderFirst;
import com.ep.dubaisafari.models.TicketSecond;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Level 1 of the dashboard's recent-orders list: one group per order. Each group has exactly one
 * child, a nested ExpandableListView driven by SecondLevelAdapter (ticket groups, then tickets).
 * Group g uses secondLevel.get(g) and data.get(g), so the three lists run in parallel.
 */
public class ThreeLevelListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Activity activity;
    private final List<OrderFirst> orders;
    private final List<List<TicketSecond>> secondLevel;
    private final List<LinkedHashMap<String, List<DetailThird>>> data;

    public ThreeLevelListAdapter(Context context, List<OrderFirst> orders, List<List<TicketSecond>> secondLevel,
                                 List<LinkedHashMap<String, List<DetailThird>>> data, Activity activity) {
        this.context = context;
        this.orders = orders;
        this.secondLevel = secondLevel;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return secondLevel.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.row_first, parent, false);
        }
        OrderFirst order = orders.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_pnr)).setText(context.getString(R.string.pnr) + ": " + order.pnr);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(order.status);
        ((TextView) convertView.findViewById(R.id.tv_created_on)).setText(order.transaction_date);
        ((TextView) convertView.findViewById(R.id.tv_total_amount)).setText(context.getString(R.string.total_amount) + ": " + order.total_amount + " AED");
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(order.type);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh nested list each time, so no expanded state leaks from one order to another.
        SecondLevelExpandableListView secondLevelView = new SecondLevelExpandableListView(context);
        secondLevelView.setAdapter(new SecondLevelAdapter(context, secondLevel.get(groupPosition),
                new ArrayList<>(data.get(groupPosition).values())));
        return secondLevelView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * An ExpandableListView that measures to the full height of its rows, so it can sit inside a
     * row of the outer list without scrolling on its own.
     */
    public static class SecondLevelExpandableListView extends ExpandableListView {

        public SecondLevelExpandableListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
