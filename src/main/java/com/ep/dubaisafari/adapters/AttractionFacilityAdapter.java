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
import com.ep.dubaisafari.models.PlanYourVisitBannerModel;

/**
 * Grid of the attractions and facilities on the plan-your-visit page: one cell per row of the
 * model, in the model's order (the page's click handler indexes getValues() the same way).
 */
public class AttractionFacilityAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final PlanYourVisitBannerModel.AttractionFacilityModel model;

    public AttractionFacilityAdapter(Context context, LayoutInflater inflater, PlanYourVisitBannerModel.AttractionFacilityModel model) {
        this.context = context;
        this.inflater = inflater;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model == null || model.getValues() == null ? 0 : model.getValues().size();
    }

    @Override
    public Object getItem(int i) {
        return model.getValues().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_attraction, parent, false);
        }
        PlanYourVisitBannerModel.AttractionFacilityRow row = model.getValues().get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(row.getTitle());
        // The icon view is a CustomImageView, which applies the colour mode's filter itself.
        Glide.with(context)
                .load(row.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
