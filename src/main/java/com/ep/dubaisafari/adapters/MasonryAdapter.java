/*
 * Binds a list of calendar items into cards for a RecyclerView grid. Each card shows a banner
 * image, a title, the date split into day and month/year, a start time and a duration.
 * onCreateViewHolder inflates a card and MasonryView caches its views; onBindViewHolder fills them
 * from the item at that position and wires the image to open EventNewsDetailActivity. The detail
 * screen receives the item through its static calendarItem field and the banner URL through an
 * intent extra.
 */
package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.app.EventNewsDetailActivity;
import com.ep.dubaisafari.models.NewsEventDetailModel;
import com.ep.dubaisafari.models.NewsEventMonthModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class MasonryAdapter extends RecyclerView.Adapter<MasonryAdapter.MasonryView> {
    /**
     * The list the grid shows. It must be set before the RecyclerView calls getItemCount or
     * onBindViewHolder, since both read it directly; the two-argument constructor sets it.
     */
    List<NewsEventMonthModel.CalendarItem> eventList;
    private Context context;
    Calendar calendar =new GregorianCalendar();

    public MasonryAdapter(Context context) {
        this.context = context;
    }

    public MasonryAdapter(Context context, List<NewsEventMonthModel.CalendarItem> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        MasonryView viewHolder = new MasonryView(layoutView);
        layoutView.setRotationY(0.0f);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {


        final NewsEventMonthModel.CalendarItem calendarItem = eventList.get(position);

        // Loads the item's banner into the card image and shows the placeholder until it arrives.
        // The width is capped at 600 pixels while the height keeps the original size, and Glide's
        // disk cache keeps both the source and the resized image.
        Glide.with(context)
                .load(calendarItem.getBanner(context)) // Uri of the picture
                .dontAnimate()
                .placeholder(R.drawable.placeholder)
                .override(600, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_event);


        holder.tv_title.setText(calendarItem.title);

        // The item's date string is parsed as yyyy-MM-dd. For "2018-03-07" the card shows day "07"
        // and, on two lines, the month name in the app language followed by "2018". Only the month
        // name follows the Arabic/English setting; year and day always use the English locale.
        Date ev_date= AppUtils.formatDate(calendarItem.date,"yyyy-MM-dd",
                Settings.getLanguage()==Settings.LANGUAGE_ARABIC?new Locale("ar"):new Locale("en"));
        String monthName = new SimpleDateFormat("MMMM",Settings.getLanguage()==Settings.LANGUAGE_ARABIC?new Locale("ar"):new Locale("en")).format(ev_date);
        String year = new SimpleDateFormat("yyyy" , new Locale("en")).format(ev_date);
        String day = new SimpleDateFormat("dd" , new Locale("en")).format(ev_date);

        holder.tv_day.setText(day);
        holder.tv_month_year.setText(monthName+ "\n"+ year);
        holder.tv_starttime.setText(context.getResources().getString(R.string.starttime)+": "+calendarItem.start_time);
        holder.tv_duration.setText(context.getResources().getString(R.string.duration)+": "+calendarItem.duration);

        // Either black-and-white setting forces black date text and the blue-and-yellow setting
        // forces blue. With none of them set, the colors from the layout are left as they are.
        if (Settings.getIsWhitwAndBlack() || Settings.getIsBlackAndWhite()) {
            holder.tv_day.setTextColor(ContextCompat.getColor(context, R.color.color_black));
            holder.tv_month_year.setTextColor(ContextCompat.getColor(context, R.color.color_black));
        } else if (Settings.getIsBlueAndYellow()) {
            holder.tv_day.setTextColor(ContextCompat.getColor(context, R.color.color_blue));
            holder.tv_month_year.setTextColor(ContextCompat.getColor(context, R.color.color_blue));
        }
        holder.iv_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies each field of the list item into the detail model that
                // EventNewsDetailActivity reads.
                NewsEventDetailModel.CalendarItem calItem= new NewsEventDetailModel.CalendarItem(
                        calendarItem.id, calendarItem.category, calendarItem.title,
                        calendarItem.date, calendarItem.short_description, calendarItem.description,
                        calendarItem.latitude, calendarItem.longitude, calendarItem.image, calendarItem.cover_phone, calendarItem.cover_tablet, calendarItem.share_link, calendarItem.start_time, calendarItem.duration
                        );


                // The gallery holds exactly one entry, the banner URL, so the loop below runs
                // once.
                String[] galleryImages= new String[1];


                //copy images
                for (int i=0;i<galleryImages.length;i++){
                    galleryImages[i]=calItem.getBanner(context);
                }

                Intent intent = new Intent(context, EventNewsDetailActivity.class);
                intent.putExtra("EXTRA_COVER_KEY",galleryImages);
                // The detail item is handed over through a static field, assigned before
                // startActivity so the new activity can find it.
                EventNewsDetailActivity.calendarItem=calItem;
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in at construction; a list has to be present before the grid asks
        // for it.
        return eventList.size();
    }

    /**
     * Glide bitmap transformation that resizes an image to 250 pixels wide, keeping its aspect
     * ratio and disregarding the outWidth and outHeight it is given.
     */
    private static class MyTransformation extends BitmapTransformation {

        public MyTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int targetWidth = 250;
            // Height follows width by the source ratio: a 1000 by 500 bitmap gives ratio 0.5 and a
            // 250 by 125 result, with the int cast dropping any fraction.
            double aspectRatio = (double) toTransform.getHeight() / (double) toTransform.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, false);
            // The source is recycled only when a new bitmap was created, so the bitmap returned is
            // never one that has just been recycled.
            if (result != toTransform) {
                // Same bitmap is returned if sizes are the same
                toTransform.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this string as the transformation's cache key, so it has to stay fixed as
            // long as the output for a given input stays the same.
            return "com.ep.dubaisafari.MyTransformation";
        }
    }


    /**
     * Holds the card's image and text views, looked up once per inflated card so binding doesn't
     * search the layout again.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        ImageView iv_event;
        TextView tv_title, tv_day, tv_month_year,tv_starttime,tv_duration;

        public MasonryView(View itemView) {
            super(itemView);
            iv_event = (ImageView) itemView.findViewById(R.id.iv_event);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_month_year = (TextView) itemView.findViewById(R.id.tv_month_year);
            tv_starttime=(TextView)itemView.findViewById(R.id.tv_starttime);
            tv_duration=(TextView)itemView.findViewById(R.id.tv_duration);
        }
    }
}
