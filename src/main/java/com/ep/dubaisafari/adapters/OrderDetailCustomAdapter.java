package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.OrderItemDetail;

import java.util.List;

/**
 * Adapter for the rows of one order's detail. Each row shows a QR image, a numbered product name
 * and an optional media code.
 */
public class OrderDetailCustomAdapter extends BaseAdapter {
    private final List<OrderItemDetail.OrderItemDetailRow> list;
    private static LayoutInflater inflater;
    private final Context context;

    public OrderDetailCustomAdapter(Context context, List<OrderItemDetail.OrderItemDetailRow> list) {
        OrderDetailCustomAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_order_detail, null);
            viewHolder = new ViewHolder();

            viewHolder.ivQrCode = (ImageView) convertView.findViewById(R.id.iv_qr_code);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvMediaCode = (TextView) convertView.findViewById(R.id.tv_media_code);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderItemDetail.OrderItemDetailRow listItemModel = list.get(position);

        // The one-based counter runs over the whole list, so the third of five rows reads "3/5 - "
        // followed by the product name.
        viewHolder.tvName.setText((position + 1) + "/" + list.size() + " - " + listItemModel.product_name);

        // Visibility is set in both branches, so a recycled row that hid the code shows it again
        // for an item that has one.
        if (!TextUtils.isEmpty(listItemModel.media_code)) {
            viewHolder.tvMediaCode.setVisibility(View.VISIBLE);
            viewHolder.tvMediaCode.setText(listItemModel.media_code);
        } else {
            viewHolder.tvMediaCode.setVisibility(View.GONE);
        }

        // The placeholder shows while the QR image loads and is kept if loading fails. Loading
        // into the recycled ImageView replaces the earlier row's request.
        Glide.with(context)
                .load(listItemModel.qr_code_url)
                .error(R.mipmap.qr_code_placeholder)
                .placeholder(R.mipmap.qr_code_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivQrCode);

        return convertView;
    }

    private class ViewHolder {

        ImageView ivQrCode;
        TextView tvName;
        TextView tvMediaCode;
    }
}
