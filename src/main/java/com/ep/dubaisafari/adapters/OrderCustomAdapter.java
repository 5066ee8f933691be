package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.OrderItem;

import java.util.List;

/**
 * Adapter for the order history list, one row per OrderItem. It keeps the caller's list by
 * reference, so changes appear after notifyDataSetChanged.
 */
public class OrderCustomAdapter extends BaseAdapter {
    private final List<OrderItem> list;
    private final LayoutInflater inflater;
    private final Context context;

    public OrderCustomAdapter(Context context, List<OrderItem> list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are list positions, so an id identifies an order only while the list order stays
        // the same.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated and its views looked up once. Recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_order, null);
            viewHolder = new ViewHolder();

            viewHolder.tvCreatedOn = (TextView) convertView.findViewById(R.id.tv_created_on);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tvPNR = (TextView) convertView.findViewById(R.id.tv_pnr);
            viewHolder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tv_total_amount);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderItem listItemModel = list.get(position);

        viewHolder.tvStatus.setText(listItemModel.status);

        // TextUtils.isEmpty treats null and "" alike, so a missing PNR hides the field instead of
        // showing a bare label. A recycled row may have hidden a field, so each shown one is made
        // visible again.
        if (!TextUtils.isEmpty(listItemModel.pnr)) {
            viewHolder.tvPNR.setVisibility(View.VISIBLE);
            viewHolder.tvPNR.setText(context.getString(R.string.pnr) + ": " + listItemModel.pnr);
        } else {
            viewHolder.tvPNR.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listItemModel.total_amount)) {
            // The amount string is not parsed or formatted. The label, ": ", the raw value and "
            // AED" are joined, so "150" becomes "<label>: 150 AED".
            viewHolder.tvTotalAmount.setVisibility(View.VISIBLE);
            viewHolder.tvTotalAmount.setText(context.getString(R.string.total_amount) + ": " + listItemModel.total_amount + " AED");
        } else {
            viewHolder.tvTotalAmount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listItemModel.transaction_datetime)) {
            viewHolder.tvCreatedOn.setVisibility(View.VISIBLE);
            viewHolder.tvCreatedOn.setText(listItemModel.transaction_datetime);
        } else {
            viewHolder.tvCreatedOn.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {

        TextView tvCreatedOn;
        TextView tvStatus;
        TextView tvPNR;
        TextView tvTotalAmount;
    }
}
