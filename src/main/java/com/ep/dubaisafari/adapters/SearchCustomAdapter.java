/*
 * Binds SearchModel results to rows of list_item_search, reusing recycled rows through a
 * ViewHolder kept in each row's tag. For each position getView picks a section label (page
 * heading, else internal page name) and an image (banner, else cover), then hands the image to
 * Glide with the loading placeholder. getCount calls size() directly, so the adapter expects a
 * non-null list.
 */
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
import com.ep.dubaisafari.models.SearchModel;

import java.util.List;

/**
 * Search results, one row per SearchModel: image, section, title and short description. Row
 * position is the list index, and the rows leave clicks to the list's item listener.
 */
public class SearchCustomAdapter extends BaseAdapter {
    private final List<SearchModel> list;
    private final LayoutInflater inflater;
    private final Context context;

    public SearchCustomAdapter(Context context, List<SearchModel> list) {
        this.inflater = LayoutInflater.from(context);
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
        // Positions double as ids, so an id only holds while the list stays unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.tvSection = (TextView) convertView.findViewById(R.id.tv_section);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchModel model = list.get(position);
        // The page heading names the section the result belongs to; the internal page name is the
        // fallback.
        viewHolder.tvSection.setText(TextUtils.isEmpty(model.getPage_heading()) ? model.getInternal_page_name() : model.getPage_heading());
        viewHolder.tvTitle.setText(model.getTitle());
        viewHolder.tvDescription.setText(model.getShort_description());

        // The banner wins whenever it is non-empty; for example an empty banner and a cover of
        // "a.jpg" loads "a.jpg". getBanner is called twice, once to test and once for the value.
        String image = TextUtils.isEmpty(model.getBanner(context)) ? model.getCover(context) : model.getBanner(context);
        // Loading into a recycled ImageView cancels the request left over from its previous row.
        Glide.with(context)
                .load(image)
                .placeholder(R.drawable.loadingpic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView tvSection;
        TextView tvTitle;
        TextView tvDescription;
    }
}
