package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.app.StaffListActivity;
import com.ep.dubaisafari.app.VillagesSafariListActivity;
import com.ep.dubaisafari.models.ListItemModel;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;

import hyogeun.github.com.colorratingbarlib.ColorRatingBar;

import java.util.List;

/**
 * Adapter for staff and similar item lists. The rating bar appears only on certain screens and is
 * hidden everywhere else.
 */
public class StaffCustomAdapter extends BaseAdapter {
    private final List<ListItemModel> list;
    private final LayoutInflater inflater;
    private final Context context;
    private String ip, fromPage;

    public StaffCustomAdapter(Context context, List<ListItemModel> list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.context = context;
        // With fromPage set to "", the VillagesSafariListActivity case never shows ratings for
        // adapters built by this constructor.
        fromPage = "";
        ip = WebServices.getIP(context);
    }

    public StaffCustomAdapter(Context context, List<ListItemModel> list, String fromPage) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.context = context;
        this.fromPage = fromPage;
        ip = WebServices.getIP(context);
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
            convertView = inflater.inflate(R.layout.list_item_staff, null);
            viewHolder = new ViewHolder();

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.rbar = (ColorRatingBar) convertView.findViewById(R.id.rating_1);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListItemModel listItemModel = list.get(position);

        Log.d("staff", "staff context=" + context);

        viewHolder.tvTitle.setText(listItemModel.title);
        viewHolder.tvDescription.setText(listItemModel.short_description);
        // The bar is shown on StaffListActivity, or on VillagesSafariListActivity when fromPage is
        // "0". The context passed in must be the activity itself for these instanceof checks to
        // match.
        if ((context instanceof VillagesSafariListActivity && fromPage.equalsIgnoreCase("0")) || context instanceof StaffListActivity) {
            viewHolder.rbar.setVisibility(View.VISIBLE);
            // The bar colors follow the display-mode settings. The black-and-white modes use gray
            // and black, blue-and-yellow uses light gray and blue, and the default sets only the
            // empty color.
            if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
                viewHolder.rbar.setRatingEmptyColor(R.color.color_gray);   //like a background path
                viewHolder.rbar.setRatingProgressColor(R.color.color_black); //like a front path
            } else if (Settings.getIsBlueAndYellow()) {
                viewHolder.rbar.setRatingEmptyColor(R.color.color_lightgray);   //like a background path
                viewHolder.rbar.setRatingProgressColor(R.color.color_blue); //like a front path
            } else
                viewHolder.rbar.setRatingEmptyColor(R.color.color_gray);   //like a background path

            String rating = listItemModel.rating;
            String rating_count = listItemModel.rating_count;
            // Cleared first, as a recycled row still holds the stars of the item it showed before.
            viewHolder.rbar.setRating(0);
            if (rating != null) {
                // Negative values, "4.", ".5" or "4,5" fail the pattern, so no rating is set for
                // them and the bar shows no stars. A null rating is skipped the same way.
                if (rating.matches("\\d+(?:\\.\\d+)?")) {
                    // the pattern also accepts decimal ratings such as "4.5"
                    viewHolder.rbar.setRating(Float.parseFloat(rating));

                    viewHolder.rbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        }
                    });
                }
            }

        } else {
            viewHolder.rbar.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(listItemModel.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        return convertView;
    }

    private class ViewHolder {

        ImageView imageView;
        TextView tvTitle;
        TextView tvDescription;
        ColorRatingBar rbar;

    }
}
