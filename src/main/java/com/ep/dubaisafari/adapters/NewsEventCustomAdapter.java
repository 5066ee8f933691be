/*
 * Binds a list of calendar items to rows of list_item_news_event, inflating a row only when no
 * recycled view is offered and keeping its six child views in a ViewHolder stored as the row's
 * tag, so later binds skip the lookups. getView reads the item at the row's position, fills the
 * texts and has Glide load the banner behind a placeholder. The list is kept by reference, so the
 * adapter shows whatever that list holds at bind time.
 */
package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.NewsEventDetailModel;

import java.util.List;

/**
 * The events of one day, one row per item: banner, title, category, start time, duration and
 * short description. The rows leave clicks to the list's item listener.
 */
public class NewsEventCustomAdapter extends BaseAdapter {
    /**
     * May be null; getCount reports zero then, so getItem and getView are never asked for a
     * position.
     */
    private final List<NewsEventDetailModel.CalendarItem> list;
    private final LayoutInflater inflater;
    private final Context context;

    public NewsEventCustomAdapter(Context context, List<NewsEventDetailModel.CalendarItem> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A day without events may come back without a results array.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row slot; a recycled one already carries its ViewHolder
        // as tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_news_event, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivEvent = (ImageView) convertView.findViewById(R.id.iv_event);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvCategory = (TextView) convertView.findViewById(R.id.tv_category);
            viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_starttime);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            // The else branch reads this tag back; without it a recycled row would yield a null
            // holder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsEventDetailModel.CalendarItem item = list.get(position);
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvCategory.setText(item.category);
        // The label comes from resources and the raw value follows after ": ", so the value itself
        // is not localized.
        viewHolder.tvStartTime.setText(context.getString(R.string.starttime) + ": " + item.start_time);
        viewHolder.tvDuration.setText(context.getString(R.string.duration) + ": " + item.duration);
        viewHolder.tvDescription.setText(item.short_description);

        // into() on a recycled ImageView also cancels any load still running for the row that view
        // showed before.
        Glide.with(context)
                .load(item.getBanner(context))
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivEvent);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivEvent;
        TextView tvTitle;
        TextView tvCategory;
        TextView tvStartTime;
        TextView tvDuration;
        TextView tvDescription;
    }
}
