/*
 * Shows one detail page for an item passed in through intent extras: a title, an HTML description,
 * a swipeable cover gallery, an optional list of animals and, for two source pages, a star rating
 * the user can change. onCreate reads the extras and picks a header colour and pattern from the
 * section number. The colour scheme stored in Settings can then override that colour before it is
 * applied to the status bar. The rating bar sends a user's choice through WebServices.doRating and
 * redraws from the server's reply, while the static isRatingAllowed flag and a disabled bar hold
 * it to one request in flight. ImageAdapter builds gallery pages from the section and isAttraction
 * fields, which onCreate sets before the adapter is attached; onClick handles back, share and the
 * book-now panel, which leads either to login or to the booking web page.
 */
package com.ep.dubaisafari.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.VillageAnimalAdapter;
import com.ep.dubaisafari.models.ListItemModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.google.gson.JsonObject;
import com.stfalcon.frescoimageviewer.ImageViewer;

import hyogeun.github.com.colorratingbarlib.ColorRatingBar;

import java.util.List;

import jp.wasabeef.fresco.processors.GrayscalePostprocessor;
import jp.wasabeef.fresco.processors.gpu.InvertFilterPostprocessor;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page code read from this extra: "0" and "2" show the rating bar and pick the category
     * "villages_safari" or "staff" sent with a user's rating, while any other or missing value
     * hides the rating row.
     */
    public static final String EXTRA_FROMPAGE = "from_page";
    /**
     * The stored average as a string; it must look like a plain number such as "4" or "3.7" for
     * the bar to be filled and to accept input.
     */
    public static final String EXTRA_RATING = "rating";
    public static final String EXTRA_RATING_COUNT = "rating_count";
    /**
     * Sent as the item id in each WebServices.doRating call.
     */
    public static final String EXTRA_ITEM_ID = "id";
    /**
     * Shared by every instance of this screen: 1 lets a user rating be sent, 0 means a request is
     * in flight. Any reply or error sets it back to 1.
     */
    static int isRatingAllowed = 1;
    /**
     * Int extra that picks the header colour; a missing value reads as -1, matches no SECTION_
     * constant, and so keeps the orange default and the second camouflage pattern.
     */
    public static final String EXTRA_SECTION_KEY = "EXTRA_SECTION_KEY";
    public static final String EXTRA_PAGE_TITLE_KEY = "EXTRA_PAGE_TITLE_KEY";
    public static final String EXTRA_TITLE_KEY = "EXTRA_TITLE_KEY";
    public static final String EXTRA_ITEM = "item";
    public static final String EXTRA_DESCRIPTION_KEY = "EXTRA_DESCRIPTION_KEY";
    public static final String EXTRA_COVER_KEY = "EXTRA_COVER_KEY";
    /**
     * Boolean extra stored in isAttraction; together with SECTION_PLAN_YOUR_VISIT it makes gallery
     * pages use the iv_event2 view instead of iv_event.
     */
    public static final String EXTRA_COVER_IS_CENTRE_INSIDE = "EXTRA_COVER_IS_CENTRE_INSIDE";
    /**
     * Text passed to AppUtils.share; when it is empty or missing, the share icon is made
     * invisible.
     */
    public static final String EXTRA_SHARE_KEY = "EXTRA_SHARE_KEY";

    /**
     * Together with EXTRA_INTERNAL_SUB_TITLE, this decides whether the book-now panel is shown.
     */
    public static final String EXTRA_INTERNAL_PAGE_NAME = "internal_page_name";
    public static final String EXTRA_INTERNAL_SUB_TITLE = "internal_sub_title";


    /**
     * Values of EXTRA_SECTION_KEY; each one picks a header colour, and only SECTION_HOME also
     * swaps the header pattern.
     */
    public static final int SECTION_HOME = 0;
    public static final int SECTION_PLAN_YOUR_VISIT = 1;
    public static final int SECTION_EXPLORER = 2;
    public static final int SECTION_EDUCATION = 3;


    /**
     * Set in onCreate and read by ImageAdapter.instantiateItem for every page it builds.
     */
    int section;
    boolean isAttraction;
    /**
     * Animals from the item extra, shown in mRecyclerView; it stays null when the item has none.
     */
    public List<ListItemModel.Animals> list;
    /**
     * Obtained once in onCreate and sent with each rating request.
     */
    String ip;
    private String shareString;
    private String fromPage;
    private String rating;
    private String rating_count;
    private String item_id;
    ColorRatingBar rbar;
    TextView tv_ratingcount;
    RecyclerView mRecyclerView;

    RecyclerView.Adapter recyclerViewAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it changes on this activity and its window is
        // in place before the layout is inflated.
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_detail);

        ImageView iv_action_bar = (ImageView) findViewById(R.id.iv_action_bar);
        TextView tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final TextView tv_description = (TextView) findViewById(R.id.tv_description);
        View iv_share = findViewById(R.id.iv_share);
        View iv_back = findViewById(R.id.iv_back);
        rbar = (ColorRatingBar) findViewById(R.id.rating_1);
        tv_ratingcount = (TextView) findViewById(R.id.tv_ratingcount);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ip = WebServices.getIP(this);


        // Extras may be absent; args is then null, and every value below keeps the default set for
        // it.
        Bundle args = getIntent().getExtras();
        ListItemModel itemModel = args != null ? (ListItemModel) args.getSerializable(EXTRA_ITEM) : null;

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_list);
        // The animal list is shown only when the item extra exists and carries a non-null list;
        // otherwise the RecyclerView is removed from the layout.
        if (itemModel != null && itemModel.getAnimals() != null) {


            list = itemModel.getAnimals();

            recylerViewLayoutManager = new LinearLayoutManager(this);

            mRecyclerView.setLayoutManager(recylerViewLayoutManager);
            recyclerViewAdapter = new VillageAnimalAdapter(this, list);

            // With nested scrolling off, the list does not take scroll gestures on its own;
            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(recyclerViewAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }


        // These defaults hold when no extras arrive or the section number matches no constant; an
        // unmatched section keeps camaflauge_pattern2.
        int color = ContextCompat.getColor(DetailActivity.this, R.color.color_orange);
        int iv_action_bar_res = R.mipmap.camaflauge_pattern2;
        String pageTitle = "";
        String title = "";
        String description = "";
        String[] coverURLStringArray = new String[1];
        if (args != null) {

            section = args.getInt(EXTRA_SECTION_KEY, -1);

            if (section == SECTION_HOME) {
                color = ContextCompat.getColor(DetailActivity.this, R.color.color_orange);
                iv_action_bar_res = R.mipmap.camaflauge_pattern1;
            } else if (section == SECTION_PLAN_YOUR_VISIT) {
                color = ContextCompat.getColor(DetailActivity.this, R.color.color_persian_green);
            } else if (section == SECTION_EXPLORER) {

                color = ContextCompat.getColor(DetailActivity.this, R.color.color_brilliant_raspberry);
            } else if (section == SECTION_EDUCATION) {
                color = ContextCompat.getColor(DetailActivity.this, R.color.color_deep_magenta);
            }

            pageTitle = args.getString(EXTRA_PAGE_TITLE_KEY);
            title = args.getString(EXTRA_TITLE_KEY);
            description = args.getString(EXTRA_DESCRIPTION_KEY, "");

            shareString = args.getString(EXTRA_SHARE_KEY);
            fromPage = args.getString(EXTRA_FROMPAGE);
            rating = args.getString(EXTRA_RATING);
            rating_count = args.getString(EXTRA_RATING_COUNT);
            item_id = args.getString(EXTRA_ITEM_ID);
            coverURLStringArray = args.getStringArray(EXTRA_COVER_KEY);
            isAttraction = args.getBoolean(EXTRA_COVER_IS_CENTRE_INSIDE, false);
            if (args.getBoolean(EXTRA_COVER_IS_CENTRE_INSIDE, false)) {
            }


            if (args != null) {
                String internalPageName = args.getString(EXTRA_INTERNAL_PAGE_NAME);
                String internalSubtitle = args.getString(EXTRA_INTERNAL_SUB_TITLE);
                // The book-now panel appears only when the internal extras are plan_your_visit and
                // booka_a_ticket (case ignored) and the shared banner model holds a non-empty
                // booking link; each nested check guards the field access in the next.
                if (!TextUtils.isEmpty(internalPageName) && !TextUtils.isEmpty(internalSubtitle)) {

                    if (AppController.getInstance().planYourVisitBannerModel != null) {
                        if (AppController.getInstance().planYourVisitBannerModel.book_a_ticket != null) {
                            if (!AppController.getInstance().planYourVisitBannerModel.book_a_ticket.getBook_now_link().isEmpty()) {
                                if (internalPageName.equalsIgnoreCase("plan_your_visit")) {
                                    if (internalSubtitle.equalsIgnoreCase("booka_a_ticket")) {
                                        View mLayout = findViewById(R.id.book_now_layout);
                                        mLayout.setVisibility(View.VISIBLE);
                                        mLayout.setOnClickListener(this);
                                    }


                                }
                            }
                        }
                    }
                }
            }

        }

        // The colour schemes are tested in order, and only the first one that is set applies; each
        // replaces the section colour in color, so the status bar follows the scheme rather than
        // the section.
        if (Settings.getIsBlackAndWhite()) {
            iv_action_bar.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, android.R.color.black));
            RelativeLayout rel_detail = (RelativeLayout) findViewById(R.id.rel_detail);
            rel_detail.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, android.R.color.black));
            color = ContextCompat.getColor(DetailActivity.this, android.R.color.black);

            // White stars on grey stand out against the black page set just above.
            rbar.setRatingEmptyColor(R.color.color_gray);
            rbar.setRatingProgressColor(R.color.color_white);
            TextView pageTitleView = (TextView) findViewById(R.id.tv_page_title);
            pageTitleView.setTextColor(ContextCompat.getColor(DetailActivity.this, android.R.color.white));


            TextView titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setTextColor(ContextCompat.getColor(DetailActivity.this, android.R.color.white));

            TextView descriptionView = (TextView) findViewById(R.id.tv_description);
            descriptionView.setTextColor(ContextCompat.getColor(DetailActivity.this, android.R.color.white));


            ImageView iv_share_icon = (ImageView) findViewById(R.id.iv_share);
            iv_share_icon.setColorFilter(AppUtils.applywhiteFilter());

            RelativeLayout booknow = (RelativeLayout) findViewById(R.id.book_now_layout);
            booknow.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, R.color.black_overlay_dark));

        } else if (Settings.getIsWhitwAndBlack()) {
            // In this scheme the page background stays as the layout defines it; only the header
            // turns white, with black title, back icon and stars.
            iv_action_bar.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, R.color.color_white));
            color = ContextCompat.getColor(DetailActivity.this, R.color.color_black);
            TextView pageTitleView = (TextView) findViewById(R.id.tv_page_title);
            pageTitleView.setTextColor(ContextCompat.getColor(DetailActivity.this, R.color.color_black));
            ImageView backIcon = (ImageView) findViewById(R.id.iv_back);
            backIcon.setColorFilter(AppUtils.applyblackFilter());
            rbar.setRatingEmptyColor(R.color.color_lightgray);
            rbar.setRatingProgressColor(R.color.color_black);

            RelativeLayout booknow = (RelativeLayout) findViewById(R.id.book_now_layout);
            booknow.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, R.color.color_black));

          TextView txt_book=(TextView)findViewById(R.id.tv_book);
            txt_book.setTextColor(ContextCompat.getColor(DetailActivity.this,R.color.color_white));


        }
        else if (Settings.getIsBlueAndYellow())
        {
            // Yellow header and page, with blue stars and a blue book-now panel carrying yellow
            // text.
            iv_action_bar.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, R.color.color_yellow));
            RelativeLayout rel_detail = (RelativeLayout) findViewById(R.id.rel_detail);
            rel_detail.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, R.color.color_yellow));
            color = ContextCompat.getColor(DetailActivity.this, R.color.color_yellow);
            rbar.setRatingEmptyColor(R.color.color_lightgray);
            rbar.setRatingProgressColor(R.color.color_blue);

            RelativeLayout booknow = (RelativeLayout) findViewById(R.id.book_now_layout);
            booknow.setBackgroundColor(ContextCompat.getColor(DetailActivity.this, R.color.color_blue));

            TextView txt_book=(TextView)findViewById(R.id.tv_book);
            txt_book.setTextColor(ContextCompat.getColor(DetailActivity.this,R.color.color_yellow));


        }
        else {
            // With no special scheme, the header takes the section colour chosen earlier.
            iv_action_bar.setBackgroundColor(color);
        }

        // This runs after the scheme checks, so it uses whichever colour was chosen last.
        AppUtils.changeStatusBarColor(this, color);

        iv_action_bar.setImageResource(iv_action_bar_res);
        tv_page_title.setText(pageTitle);
        // The header image takes the page title as its accessibility description, or a generic
        // string when the title is missing or empty.
        if (pageTitle != null && pageTitle.length() != 0) {
            iv_action_bar.setContentDescription(pageTitle);
        } else {
            iv_action_bar.setContentDescription(getResources().getString(R.string.cd_detail));
        }


        // The rating row is shown only for source pages "0" and "2"; any other or missing page
        // removes both the row and the bar.
        if (fromPage != null && (fromPage.equalsIgnoreCase("0") || fromPage.equalsIgnoreCase("2"))) {
            rbar.setVisibility(View.VISIBLE);
            // The pattern accepts digits with an optional fraction, e.g. "3.7", which is truncated
            // to 3 stars; a value such as "-1", "4." or "" leaves the bar visible but unfilled,
            // with no count and no listener, so it sends nothing.
            if (rating != null && rating.matches("\\d+(?:\\.\\d+)?")) {
                rbar.setRating((int) Float.parseFloat(rating));
                tv_ratingcount.setText("(" + rating_count + ")");

                rbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // setRating calls from code also fire this listener, with fromUser false,
                        // so redrawing after a server reply does not send another request.
                        if (fromUser) {
                            // Only one rating request may be in flight at a time
                            if (isRatingAllowed == 1) {

                                isRatingAllowed = 0;
                                // Disabling the bar blocks further touches until the reply or
                                // error handler enables it again.
                                rbar.setEnabled(false);

                                String cat;
                                // Only pages "0" and "2" reach this point, so every other value
                                // here is "2" and maps to staff.
                                if (fromPage.equalsIgnoreCase("0")) {
                                    cat = "villages_safari";
                                } else {
                                    cat = "staff";
                                }

                                // The float from the bar is truncated before it is sent, e.g. 4.0
                                // goes out as "4"; the item id and device IP come from onCreate.
                                WebServices.doRating(cat, item_id, ip, "" + (int) rating, new Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Any reply ends the request in flight, so the bar takes a
                                        // rating again.
                                        isRatingAllowed = 1;
                                        rbar.setEnabled(true);
                                        // When the result is not OK, nothing else happens: no
                                        // dialog appears, and the bar keeps the rating the user
                                        // touched.
                                        RequestResult result = RequestResult.toObject(response.toString());
                                        if (result.isOK()) {
                                            JsonObject resultObj = result.getValue().getAsJsonObject();
                                            String msg = resultObj.get("status").getAsString();
                                            // These locals shadow both the fields and the
                                            // callback's float rating; the fields keep the values
                                            // from the intent.
                                            String rating = resultObj.get("rating").getAsString();
                                            String rating_count = resultObj.get("rating_count").getAsString();
                                            Log.d("rating update", "rating=" + rating);
                                            try {
                                                // A decimal average such as "4.5" is truncated to
                                                // whole stars, as on opening. A value that is no
                                                // number skips the count update.
                                                rbar.setRating((int) Float.parseFloat(rating));
                                                tv_ratingcount.setText("(" + rating_count + ")");
                                            } catch (Exception e) {

                                            }
                                            // Shown on every OK response, even when the rating
                                            // failed to parse above, unless the user has left.
                                            if (!isFinishing()) {
                                                AppUtils.showMeassageDialog(msg, DetailActivity.this);
                                            }

                                        }

                                    }

                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Restores the same state as a reply does, so the user can
                                        // try again.
                                        isRatingAllowed = 1;
                                        rbar.setEnabled(true);
                                        // No dialog once the user has left the screen: its window is gone.
                                        if (!isFinishing()) {
                                            AppUtils.showMeassageDialog("Something went wrong. Please try again later", DetailActivity.this);
                                        }
                                    }
                                });


                            }
                        }
                    }
                });
            }
        } else {
            RelativeLayout rel_rating = (RelativeLayout) findViewById(R.id.rating);
            rel_rating.setVisibility(View.GONE);
            rbar.setVisibility(View.GONE);
        }

        // An empty or missing title hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(title))
            tv_title.setVisibility(View.GONE);
        else
            tv_title.setText(title);

        // A missing description is taken as "", so no "null" text is shown.
        Spanned sp = Html.fromHtml("<div  align=\\\"justify\\\">" + description + "</div>");
        // LinkMovementMethod makes the links in the HTML description respond to taps.
        tv_description.setMovementMethod(LinkMovementMethod.getInstance());
        tv_description.setText(sp);
        // INVISIBLE rather than GONE keeps the icon's space in the header while hiding it.
        if (TextUtils.isEmpty(shareString)) {
            iv_share.setVisibility(View.INVISIBLE);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        // The cover array sets visibility: null hides the pager and the dots; more than one URL
        // shows both, with dots styled by scheme; a single empty URL hides both; a single URL
        // hides only the dots. An empty array matches none of these, so both stay visible with no
        // pages.
        if (coverURLStringArray != null) {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            ImageAdapter adapter = new ImageAdapter(DetailActivity.this, coverURLStringArray);
            viewPager.setAdapter(adapter);
            if (coverURLStringArray.length > 1) {
                indicator.setVisibility(View.VISIBLE);
                // Black-and-white and white-and-black use the same grey and black dots.
                if(Settings.getIsBlackAndWhite()||Settings.getIsWhitwAndBlack())
                {
                    indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_gray, R.drawable.circle_black);
                }

               else if (Settings.getIsBlueAndYellow())
                {
                    indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_black, R.drawable.circle_blue);
                }
                else
                {
                    indicator.configureIndicator(10, 15, 5, 0, 0, R.mipmap.dark_raspberry_circle, R.mipmap.raspberry_circle);

                }
                // The indicator is bound after the adapter is set, so it can draw one dot per
                // page.
                indicator.setViewPager(viewPager);
            } else if (coverURLStringArray.length == 1 && coverURLStringArray[0].length() == 0) {
                viewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            } else if (coverURLStringArray.length == 1 && coverURLStringArray[0].length() != 0) {
                indicator.setVisibility(View.GONE);
            }

        } else {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);


        }

    }

    // Scales the bitmap to a fixed width while keeping its aspect ratio
    private static class MyTransformation extends BitmapTransformation {
        /**
         * Glide 3 transformations take a context to reach the shared bitmap pool.
         */
        public MyTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Worked example: a 1000 x 800 source gives a ratio of 0.8 and a 250 x 200 result, and
            // a 400 x 1200 source becomes 250 x 750; the outWidth and outHeight from Glide are
            // ignored.
            final int DESIRED_WIDTH = 250;
            double aspectRatio;
            int targetWidth, targetHeight;
            Bitmap result;

            aspectRatio = (double) toTransform.getHeight() / (double) toTransform.getWidth();
            targetWidth = DESIRED_WIDTH;
            targetHeight = (int) (targetWidth * aspectRatio);
            result = Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, false);
            // createScaledBitmap may return the source itself when no scaling is needed, so the
            // source is recycled only when a separate bitmap was made, and the returned bitmap is
            // never a recycled one.
            if (result != toTransform) {
                toTransform.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in the cache key for transformed results, so it has to change
            // whenever the transform's output changes.
            return "com.ep.dubaisafari.MyTransformation";
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the back icon, the share icon and the book-now panel, which each register this
        // activity as their listener in onCreate.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_share:
                AppUtils.share(shareString, DetailActivity.this);
                break;

            case R.id.book_now_layout:
                // A logged-in flag of "0" sends the user to login with the banner's booking link
                // and a buy-ticket key; any other value opens the booking web page with the URL
                // stored in Settings.
                if (Settings.getPrefsForuserLoggedin().equalsIgnoreCase("0")) {
                    Intent i = new Intent(DetailActivity.this, LoginActivity.class);
                    i.putExtra("EXTRA_KEY", "VALUE_BUYTICKET");
                    i.putExtra("EXTRA_BOOKING_URL", AppController.getInstance().planYourVisitBannerModel.book_a_ticket.getBook_now_link());
                    startActivity(i);

                } else {
                    String bookingURL = Settings.getPrefsForuserBookingUrl();

                    Intent i = new Intent(DetailActivity.this, BookTicketWebActivity.class);
                    i.putExtra("EXTRA_BOOKING_URL", bookingURL);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Pager pages for the cover URLs: one inflated view per URL, loaded by Glide, that opens a
     * full-screen viewer when tapped.
     */
    public class ImageAdapter extends PagerAdapter {
        Context context;
        private final String[] galleryImageURLs;
        private LayoutInflater topinflater;

        /**
         * The array is kept as given and read by getCount and each page; onCreate builds this
         * adapter only for a non-null array.
         */
        ImageAdapter(Context context, String[] galleryImageURLs) {
            this.context = context;
            this.galleryImageURLs = galleryImageURLs;
            topinflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return galleryImageURLs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView;
            // Inflated without a parent; the view is added to the container at the end of this
            // method.
            itemView = topinflater.inflate(R.layout.listitem_image, null);
            ImageView shownImage;
            // Both image views use CENTER_INSIDE; the only difference is which view of
            // listitem_image is shown: iv_event2 for plan-your-visit attractions, iv_event
            // otherwise.
            if (section == SECTION_PLAN_YOUR_VISIT && isAttraction) {
                shownImage = (ImageView) itemView.findViewById(R.id.iv_event2);
                ImageView hiddenImage = (ImageView) itemView.findViewById(R.id.iv_event);
                shownImage.setVisibility(View.VISIBLE);
                hiddenImage.setVisibility(View.GONE);
                shownImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // DiskCacheStrategy.ALL keeps both the downloaded source and the sized result on
                // disk, and loadingpic shows while the load runs.
                Glide
                        .with(context)
                        .load(galleryImageURLs[position])
                        .placeholder(R.drawable.loadingpic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(shownImage);

            } else {
                shownImage = (ImageView) itemView.findViewById(R.id.iv_event);
                ImageView hiddenImage = (ImageView) itemView.findViewById(R.id.iv_event2);
                hiddenImage.setVisibility(View.GONE);
                shownImage.setVisibility(View.VISIBLE);
                shownImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                Glide.with(context)
                        .load(galleryImageURLs[position])
                        .placeholder(R.drawable.loadingpic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(shownImage);

            }

            // Opens the full-screen viewer, filtered to match the active colour scheme
            shownImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final GenericDraweeHierarchyBuilder draweeHierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setProgressBarImage(R.drawable.loadingpic)
                            .setPlaceholderImage(R.drawable.loadingpic);

                    // The grey schemes add a grayscale postprocessor, blue-and-yellow adds an
                    // inverting one, and the default adds none; every branch opens at the tapped
                    // page.
                    if(Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack())
                    {
                        new ImageViewer.Builder<>(DetailActivity.this, galleryImageURLs).setStartPosition(position)
                                .setCustomDraweeHierarchyBuilder(draweeHierarchyBuilder).setCustomImageRequestBuilder(ImageViewer.createImageRequestBuilder()
                                        .setPostprocessor(new GrayscalePostprocessor()))
                                .show();

                    } else if (Settings.getIsBlueAndYellow())
                    {
                        new ImageViewer.Builder<>(DetailActivity.this, galleryImageURLs).setStartPosition(position)
                                .setCustomDraweeHierarchyBuilder(draweeHierarchyBuilder).setCustomImageRequestBuilder(ImageViewer.createImageRequestBuilder()
                                        .setPostprocessor(new InvertFilterPostprocessor(DetailActivity.this)))
                                .show();
                    } else {
                        new ImageViewer.Builder<>(DetailActivity.this, galleryImageURLs)
                                .setStartPosition(position)
                                .setCustomDraweeHierarchyBuilder(draweeHierarchyBuilder)
                                .show();
                    }

                }
            });
            // The page is added here and removed in destroyItem; the pager uses the returned view
            // as this page's key.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * For an opening p, div or body tag, takes a snapshot of the text built so far and inserts a
     * no-break space into output at the index of each ordinary space in that snapshot; closing
     * tags and any other tag leave the text unchanged.
     */
    public class UlTagHandler implements Html.TagHandler {


        @Override
        public void handleTag(final boolean opening, final String tag,
                              Editable output, final XMLReader xmlReader) {

            String tx = output.toString();
            // The loop runs over the snapshot's length, while output grows by one character with
            // each insertion.
            for (int i = 0; i < tx.length(); i++) {
                if (tx.charAt(i) == ' ') {

                    if (tag.equals("p") && opening) {
                        output.replace(i, i, "\u00A0");
                    } else if (tag.equals("div") && opening) {
                        output.replace(i, i, "\u00A0");

                    } else if (tag.equals("body") && opening) {
                        output.replace(i, i, "\u00A0");

                    }
                }

            }
        }
    }
}
