/*
 * Drives a single-page pager that shows one month of events. The page has a header with the month
 * name and year, left and right arrows to change month, a calendar button that opens a date list,
 * a swipeable strip of top events and a two-column grid of the month's events. The page is built
 * from models kept on AppController. The arrow handlers fetch the neighbouring month through
 * WebServices, store the parsed models back on AppController and call notifyDataSetChanged, which
 * rebuilds the page because getItemPosition returns POSITION_NONE. currentday, currentyear and the
 * shared Calendar carry the shown month between handlers, and the nested ImageAdapter pages
 * through the top events.
 */
package com.ep.dubaisafari.adapters;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.EventNewsDetailActivity;
import com.ep.dubaisafari.app.EventNewsListActivity;
import com.ep.dubaisafari.models.NewsEventDetailModel;
import com.ep.dubaisafari.models.NewsEventMonthModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.models.TopEventModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class NewsEventVerticalPagerAdapter extends PagerAdapter {

    NewsEventMonthModel todayNewsEventsModel;
    List<TopEventModel> topEventModel;
    private final View lowerView;
    /**
     * Bounds for arrow navigation, checked against currentyear before any request. Left works
     * while the shown year is above 2017, so January 2018 can still step back to December 2017 and
     * then left stops; right works while it is below 2030, so December 2029 can still advance to
     * January 2030.
     */
    private final int MAXYEAR=2030;
    private final int MINYEAR=2017;
    /**
     * Starting date from the caller; it seeds currentday and the month key that instantiateItem
     * puts into map.
     */
    private Date today;
    ImageAdapter topadapter;
    /**
     * ImageAdapter also inflates its pages with this inflater.
     */
    private LayoutInflater inflater = null;
    private Map<String, Boolean> map = new HashMap<>();
    /**
     * Year of the shown month, rewritten by setTextViews and read by both arrow handlers. It is
     * static, so every instance of this adapter shares one value.
     */
    private static int currentyear ;
    private Context mContext;
    private final int eventColor;
    /**
     * The month currently shown. It changes only after a successful arrow response, and the
     * calendar dialog opens on it.
     */
    private Date currentday;
    /**
     * One Calendar is reused for all date arithmetic in the arrow and calendar handlers.
     */
    private final Calendar cal= Calendar.getInstance();
    /**
     * One dialog, built in the constructor, shown for each month request and dismissed by both the
     * response and the error listener.
     */
    private ProgressDialog progressDialog;

    public NewsEventVerticalPagerAdapter(Context c, View lowerView,Date today) {
        mContext = c;
        this.lowerView = lowerView;
        this.today=today;
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        eventColor = ContextCompat.getColor(mContext, R.color.color_orange);
        currentday =today;
        progressDialog= AppUtils.getProgressDialog(mContext, R.string.loading);

    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the ViewPager treat the page as gone on each notifyDataSetChanged,
        // so it calls destroyItem and then instantiateItem again. That rebuild is how a newly
        // loaded month reaches the grid and the top-event strip.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is added to the container at the end of this method
        // and removed again in destroyItem.
        View convertView = inflater.inflate(R.layout.fragment_news_event_banner, null);

        final TextView tvMonthYear = (TextView) convertView.findViewById(R.id.tv_month_year);
        final TextView tvDay = (TextView) convertView.findViewById(R.id.tv_day);
        final ImageView iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
        final ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
        final ImageView iv_calendar=(ImageView)convertView.findViewById(R.id.iv_calendar);
        final TextView tvno_event=(TextView)convertView.findViewById(R.id.tvno_event);



        // With the white-and-black or blue-and-yellow setting, the header texts, the empty-month
        // message and the calendar and arrow icons are turned black.
        if (Settings.getIsWhitwAndBlack()||Settings.getIsBlueAndYellow()){
            tvMonthYear.setTextColor(ContextCompat.getColor(mContext, R.color.color_black));
            tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_black));
            tvno_event.setTextColor(ContextCompat.getColor(mContext, R.color.color_black));
            iv_calendar.setColorFilter(AppUtils.applyblackFilter());
            ((ImageView)convertView.findViewById(R.id.img_left)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView)convertView.findViewById(R.id.img_right)).setColorFilter(AppUtils.applyblackFilter());
        }
        iv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the shown month's date, and the chosen day is written back
                // into the shared Calendar. It is sent to EventNewsListActivity as dd-MM-yyyy, so
                // 7 March 2018 becomes "07-03-2018". The dialog and Calendar both count months
                // from zero, so the month value passes through unchanged.
                cal.setTime(currentday);
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        cal.set(year, month, dayOfMonth);
                        Intent intent = new Intent(mContext, EventNewsListActivity.class);
                        intent.putExtra(EventNewsListActivity.EXTRA_DATE, AppUtils.format(cal.getTime(), "dd-MM-yyyy"));
                        mContext.startActivity(intent);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        ViewPager viewPager =(ViewPager)convertView.findViewById(R.id.view_pager);
        CircleIndicator indicator = (CircleIndicator) convertView.findViewById(R.id.indicator);

        final RecyclerView mRecyclerView = (RecyclerView) convertView.findViewById(R.id.masonry_grid);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // Fills the header and sets currentyear before either arrow handler can check it.
        setTextViews(currentday, tvMonthYear, tvDay,iv_left,iv_right);

        // The models are read again on every build, so once an arrow response stores new ones, the
        // rebuilt page shows them.
        todayNewsEventsModel= AppController.getInstance().todayNewsEventsModel;

        topEventModel= AppController.getInstance().top_events;

        map.put(AppUtils.format(today, "yyyy-MM"), true);
        // Without a model or a result list, the grid gets no adapter and stays empty.
        if (todayNewsEventsModel != null && todayNewsEventsModel.results!= null) {

            // Nested scrolling is turned off so the grid does not scroll on its own inside its
            // parent.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);

            MasonryAdapter mAdapter = new MasonryAdapter(mContext, todayNewsEventsModel.results);
            mRecyclerView.setAdapter(mAdapter);
            SpacesItemDecoration decoration = new SpacesItemDecoration(8);
            mRecyclerView.addItemDecoration(decoration);

            if (todayNewsEventsModel.results.size()==1){
                mRecyclerView.setRotationY(0.0f);
            }else {
                mRecyclerView.setRotationY(0.0F);
            }
        }
        // A null list hides both the strip and its dots. Two or more events show dots themed to
        // the color setting, a single event shows the strip without dots, and an empty list hides
        // both.
        if (topEventModel != null) {
           viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            topadapter = new ImageAdapter(mContext,topEventModel);
            viewPager.setAdapter(topadapter);
                if (topEventModel.size()>1){
                    viewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);

                    if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
                        indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_gray, R.drawable.circle_white);
                    } else if (Settings.getIsBlueAndYellow()) {
                        indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_black, R.drawable.circle_blue);
                    } else {
                        indicator.configureIndicator(10, 15, 5, 0, 0, R.mipmap.dark_raspberry_circle, R.mipmap.raspberry_circle);
                    }
                    indicator.setViewPager(viewPager);
                }else if (topEventModel.size()==1) {
                    viewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                }else {
                    viewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                }

              }else {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
           }


        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentyear>MINYEAR) {
                    // set the calendar to the currently shown month
                    cal.setTime(currentday);
                    // and go back one month
                    cal.add(Calendar.MONTH, -1);
                    // now get the value out again
                    final Date dateAsObjBeforeAMonth = cal.getTime();

                    // The shown date and the header move only after an OK response.
                    String requestedMonth = AppUtils.format(dateAsObjBeforeAMonth,
                            "yyyy-MM");
                    progressDialog.show();
                    // The request names the target month as yyyy-MM, so stepping back from January
                    // 2018 asks for "2017-12". The listeners run later, so they use the final
                    // local date rather than the shared Calendar, which another tap may have moved
                    // by then.
                    WebServices.getNewsEvents(requestedMonth, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();

                            try {
                                // Parsing json object response
                                RequestResult result = RequestResult.toObject(response
                                        .toString());
                                // Only an OK result moves the page. currentday and the header
                                // change, and the month model and top-event list are stored on
                                // AppController, where the rebuilt page reads them.
                                if (result.isOK() ) {
                                    JsonObject jsonObject = result.getValue()
                                            .getAsJsonObject();

                                        currentday = dateAsObjBeforeAMonth;
                                        setTextViews(currentday, tvMonthYear, tvDay, iv_left, iv_right);
                                        AppController.getInstance().todayNewsEventsModel = NewsEventMonthModel.toObject(jsonObject.toString());
                                        todayNewsEventsModel = AppController.getInstance().todayNewsEventsModel;
                                        // The response has to carry a top_events array. If it is
                                        // missing, get returns null and the resulting exception is
                                        // caught below, skipping the remaining steps of this
                                        // block.
                                        String resultString = jsonObject.get("top_events").getAsJsonArray().toString();
                                        AppController.getInstance().top_events = TopEventModel.toObjectArray(resultString);
                                        topEventModel = AppController.getInstance().top_events;
                                        if (topadapter != null && topEventModel.size()>0) {
                                            topadapter.notifyDataSetChanged();
                                        }

                                    // With events, notifyDataSetChanged rebuilds the whole page
                                    // from the stored models. With none, the page is not rebuilt;
                                    // the existing grid is hidden and the no-event message is
                                    // shown.
                                    if (todayNewsEventsModel != null&& todayNewsEventsModel.results!=null && todayNewsEventsModel.results.size()>0) {

                                        tvno_event.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        notifyDataSetChanged();
                                    }else {
                                        tvno_event.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On a network error only the dialog closes; currentday and the page
                            // stay on the previous month.
                            progressDialog.dismiss();
                        }
                    });

                }

            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow one month forward, so December 2017 requests "2018-01".
                // The request, the OK-only update and the error handling follow the same path.
                if (currentyear<MAXYEAR) {

                    cal.setTime(currentday);
                    cal.add(Calendar.MONTH, 1);

                    final Date dateAsObjAfterAMonth = cal.getTime();

                    String requestedMonth = AppUtils.format(dateAsObjAfterAMonth,"yyyy-MM");
                    progressDialog.show();
                    WebServices.getNewsEvents(requestedMonth, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();

                            try {
                                // Parsing json object response
                                RequestResult result = RequestResult.toObject(response
                                        .toString());
                                if (result.isOK()) {
                                    JsonObject jsonObject = result.getValue()
                                            .getAsJsonObject();
                                        currentday = dateAsObjAfterAMonth;
                                        setTextViews(currentday, tvMonthYear, tvDay,iv_left,iv_right);
                                        AppController.getInstance().todayNewsEventsModel = NewsEventMonthModel.toObject(jsonObject.toString());
                                        todayNewsEventsModel = AppController.getInstance().todayNewsEventsModel;
                                        String resultString = jsonObject.get("top_events").getAsJsonArray().toString();
                                        // Unlike the left arrow, this handler leaves the
                                        // topEventModel field and the strip adapter untouched. The
                                        // new list on AppController is picked up when
                                        // notifyDataSetChanged rebuilds the page.
                                        AppController.getInstance().top_events = TopEventModel.toObjectArray(resultString);

                                    if (todayNewsEventsModel != null&& todayNewsEventsModel.results!=null && todayNewsEventsModel.results.size()>0) {

                                        tvno_event.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        notifyDataSetChanged();
                                    }else {
                                        tvno_event.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                        }
                    });

                }
            }

        });
        container.addView(convertView);
        return convertView;
    }


    /**
     * Writes the year into the day view and a localized month label into the month view, and
     * stores the parsed year in currentyear for the arrow limits. Date.getMonth counts from zero,
     * so March gives 2 + 1 = "3", which getMonthName turns into the march string. A year that
     * fails to parse leaves currentyear at its old value.
     */
    private void setTextViews(Date date, TextView tvMonthYear, TextView tvDay,ImageView iv_left,ImageView iv_right) {
        AppUtils.format(date, "EEEE");
        String year = AppUtils.format(date, "yyyy");
        try {
            currentyear =  Integer.parseInt(year);
        } catch (Exception e) {
        }
        String monthNumber = String.valueOf(date.getMonth() + 1);

        tvDay.setText(year);
        tvMonthYear.setText(mContext.getResources().getString(R.string.eventsof)+" "+getMonthName(monthNumber));
    }

    /**
     * Maps a month number without a leading zero, "1" to "12", to its string resource. Any other
     * text, such as "03", returns an empty string.
     */
    String getMonthName(String month){
        String monthname="";
        switch (month) {
            case "1":
               monthname=mContext.getResources().getString(R.string.jan);
                break;
            case "2":
                monthname=mContext.getResources().getString(R.string.feb);
                break;
            case "3":
                monthname=mContext.getResources().getString(R.string.march);
                break;
            case "4":
                monthname=mContext.getResources().getString(R.string.april);
                break;
            case "5":
                monthname=mContext.getResources().getString(R.string.may);
                break;
            case "6":
                monthname=mContext.getResources().getString(R.string.june);
                break;
            case "7":
                monthname=mContext.getResources().getString(R.string.july);
                break;
            case "8":
                monthname=mContext.getResources().getString(R.string.aug);
                break;
            case "9":
                monthname=mContext.getResources().getString(R.string.sept);
                break;
            case "10":
                monthname=mContext.getResources().getString(R.string.oct);
                break;
            case "11":
                monthname=mContext.getResources().getString(R.string.nov);
                break;
            case "12":
                monthname=mContext.getResources().getString(R.string.dece);
                break;
        }
        return monthname;
    }


    /**
     * Pages through the top events, one page per entry. Each page has a banner, title, start time
     * and duration, and tapping the banner opens the event detail.
     */
    public class ImageAdapter extends PagerAdapter {
        Context context;
        private List<TopEventModel> topEventModel;
        private LayoutInflater topinflater;
        ImageAdapter(Context context, List<TopEventModel> topEventModel) {
            this.context = context;
            this.topEventModel = topEventModel;
            topinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return topEventModel.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = inflater.inflate(R.layout.item_topevent, null);
            ImageView iv_event = (ImageView) convertView.findViewById(R.id.iv_event);
            iv_event.setScaleType(ImageView.ScaleType.FIT_XY);
            final TopEventModel topevent = topEventModel.get(position);
            Log.d("events","top="+topEventModel.get(position).getBanner(context));
            // Same Glide setup as the grid cards but with no size override; FIT_XY then stretches
            // the loaded banner to fill the view.
            Glide.with(context)
                    .load(topEventModel.get(position).getBanner(context)) // Uri of the picture
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_event);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_starttime=(TextView) convertView.findViewById(R.id.tv_starttime);
            TextView tv_duration=(TextView) convertView.findViewById(R.id.tv_duration);
            tv_title.setText(topEventModel.get(position).title);
            tv_starttime.setText(mContext.getResources().getString(R.string.starttime)+": "+topEventModel.get(position).start_time);
            tv_duration.setText(mContext.getResources().getString(R.string.duration)+": "+topEventModel.get(position).duration);
            iv_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Top events carry fewer fields than calendar items, so category, both
                    // descriptions, latitude and longitude are passed as empty strings. The banner
                    // URL fills both cover slots.
                    NewsEventDetailModel.CalendarItem calItem= new NewsEventDetailModel.CalendarItem(
                            topevent.id,
                            "", topevent.title,topevent.date
                            , "", "", "", ""
                            , topevent.image, topevent.getBanner(context), topevent.getBanner(context), topevent.share_link, topevent.start_time, topevent.duration
                    );


                    String[] galleryImages= new String[1];
                    //copy images
                    for (int i=0;i<galleryImages.length;i++){
                        galleryImages[i]=calItem.getBanner(context);
                    }
                    Intent intent = new Intent(context, EventNewsDetailActivity.class);
                    intent.putExtra("EXTRA_COVER_KEY",galleryImages);
                    // As in the grid, the item goes through the static field before the activity
                    // starts, and the one-entry banner array goes in as the extra.
                    EventNewsDetailActivity.calendarItem=calItem;
                    context.startActivity(intent);
                }
            });
            container.addView(convertView);
            return convertView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        private class ViewHolder {
            ImageView iv_event;
            TextView tv_title,tv_starttime,tv_duration;
        }

    }


}
