/*
 * Hosts the landing screen: a two-axis pager with five horizontal pages, each holding a vertical
 * adapter, plus header buttons and a vote button. onCreate applies the locale and colour theme.
 * loadUI then builds the adapters in language order and makes this activity the page listener, so
 * each page change recolours the background, status bar and title and reports the screen to the
 * analytics tracker. In Arabic the raw pager indexes run backwards, while pagerPosition and the
 * *_POSITION constants always hold the logical left-to-right index; onPageSelected and onItemClick
 * convert between the two. The vote button builds a voting request and loads it into a web view,
 * inline or in a dialog.
 */
package com.ep.dubaisafari.app;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinor.doubleviewpager.DoubleViewPager;
import com.welvinor.doubleviewpager.DoubleViewPagerAdapter;
import com.welvinor.doubleviewpager.HorizontalViewPager;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.ExplorerVerticalPagerAdapter;
import com.ep.dubaisafari.adapters.HomeVerticalPagerAdapter;
import com.ep.dubaisafari.adapters.NewsEventVerticalPagerAdapter;
import com.ep.dubaisafari.adapters.PlanYourVisitVerticalPagerAdapter;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.Settings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapView;

import happiness.Application;
import happiness.Header;
import happiness.Transaction;
import happiness.User;
import happiness.Utils;
import happiness.VotingManager;
import happiness.VotingRequest;

import java.util.ArrayList;
import java.util.Date;

/**
 * Listens to its own pager, to item clicks from four of the vertical adapters and to the header
 * and vote buttons, so every way of moving between pages passes through this class.
 */
public class MainActivity extends AppCompatActivity implements HorizontalViewPager.OnPageChangeListener,
        HomeVerticalPagerAdapter.ItemListener, PlanYourVisitVerticalPagerAdapter.ItemListener,
        ExplorerVerticalPagerAdapter.ItemListener, View.OnClickListener {

    private static final int HORIZONTAL_CHILDREN = 5;

    /**
     * Logical page indexes in left-to-right order. onPageSelected maps a raw Arabic index onto
     * them with 4 - position, so they must stay 0 to 4 in this order.
     */
    private static final int HOME_BANNER_POSITION = 0;
    private static final int PLAN_YOUR_VISIT_BANNER_POSITION = 1;
    private static final int EXPLORER_POSITION = 2;
    private static final int EDUCATION_POSITION = 3;
    private static final int NEWS_EVENTS_POSITION = 4;
    /**
     * Logical index of the page on screen. onPageSelected reads it as the page being left before
     * overwriting it, and onPageScrollStateChanged checks it once scrolling stops.
     */
    private int pagerPosition = HOME_BANNER_POSITION;
    /**
     * Static, so it is shared across instances of this activity; it is assigned in onCreate and
     * used by onPageSelected.
     */
    private static Tracker mTracker;
    /**
     * circles holds the indicator dots, indexed by logical position. lowerView is handed to every
     * vertical adapter and is faded out on the news page.
     */
    private View lowerView, circles[];
    private TextView tvTitle;
    private ImageView ivBackground;
    private DoubleViewPager viewpager;
    private Button btn_happy;
    private ImageView  img_close;
    /**
     * Kept from onCreate so that generateVerticalAdapters can pass it to the plan-your-visit
     * adapter.
     */
    private Bundle savedInstanceState;
    /**
     * The lifecycle callbacks at the end of the class forward to this view only when it is
     * non-null.
     */
    private MapView mMapView;


    /**
     * These values, with SERVICE_PROVIDER and URL, are passed to VotingManager in load.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String SECRET = "YOUR_HAPPINESS_SECRET";
    private static final String SERVICE_PROVIDER = "DSG";
    private static final String URL = "https://happinessmeterqa.dubai.gov.ae/HappinessMeter2/MobilePostDataService";


    /**
     * Kind of voting request that load builds. TRANSACTION attaches a Transaction and the other
     * two attach an Application; WITH_MICROAPP also adds micro-app fields to the header.
     */
    enum TYPE {
        TRANSACTION,
        WITH_MICROAPP,
        WITHOUT_MICROAPP
    }

    /**
     * Only load writes this field, and the vote button passes it back in, so each tap repeats the
     * last type used, starting from WITHOUT_MICROAPP.
     */
    private MainActivity.TYPE currentType = TYPE.WITHOUT_MICROAPP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.changeLocale(this, getWindow());

        // Orange is the home page colour, and home is the first page shown. The checks below
        // replace it in order, so if several theme flags are set, the first true one wins.
        int themeColor = ContextCompat.getColor(this, R.color.color_orange);

        if (Settings.getIsBlackAndWhite()) {
            themeColor = ContextCompat.getColor(this, android.R.color.black);
        }else if (Settings.getIsWhitwAndBlack()){
            themeColor = ContextCompat.getColor(this, R.color.color_black);
        }else if (Settings.getIsBlueAndYellow()){
            themeColor = ContextCompat.getColor(this, R.color.color_yellow);
        }

        AppUtils.changeStatusBarColor(this, themeColor);
        setContentView(R.layout.activity_landing_page);

        // Stored before loadUI runs, because the adapters built there read it.
        this.savedInstanceState = savedInstanceState;


        ivBackground = (ImageView) findViewById(R.id.iv_background);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lowerView = findViewById(R.id.lower_view);

        btn_happy = (Button) findViewById(R.id.btn_happy);
        btn_happy.setOnClickListener(this);

        findViewById(R.id.iv_gear).setOnClickListener(this);
        findViewById(R.id.iv_ticket).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        // Only the white-and-black theme tints the three header icons. Both it and blue-and-yellow
        // give lowerView the black button background.
        if (Settings.getIsWhitwAndBlack()){
            ((ImageView) findViewById(R.id.iv_gear)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView) findViewById(R.id.iv_ticket)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView) findViewById(R.id.iv_search)).setColorFilter(AppUtils.applyblackFilter());
            lowerView.setBackgroundResource(R.drawable.buttonbackground_black);
        }else if (Settings.getIsBlueAndYellow()){
            lowerView.setBackgroundResource(R.drawable.buttonbackground_black);
        }


        // Assigned before loadUI attaches the page listener, because onPageSelected calls into
        // this tracker.
        mTracker = AppController.getDefaultTracker();

        loadUI();
    }


    /**
     * Builds a voting request of the given type and hands it, with the chosen web view, to
     * VotingManager.loadHappiness. The header carries a UTC timestamp, the provider code and a
     * fixed theme colour. The language sent is ar when the app is set to Arabic and en for
     * anything else.
     */
    private void load(TYPE type) {
        currentType = type;

        WebView webView = (WebView) findViewById(R.id.webView_happy);
        if (AppUtils.isTablet(this)){
            // On tablets the vote is shown in a dialog instead of the inline web view
            webView.setVisibility(View.GONE);
            // The dialog cannot be cancelled: its close image (img_close) dismisses it.
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.alert_webview);
            dialog.setCancelable(false);
            img_close = (ImageView) dialog.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // From here on webView refers to the dialog's view, so the client and the request
            // below go to the dialog, not the hidden inline view. Each tablet tap creates a new
            // dialog and replaces img_close.
            webView = (WebView) dialog.findViewById(R.id.webView_happy);
            dialog.show();
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return url.contains("happiness://done");
            }
        });


        VotingRequest votingRequest = new VotingRequest();
        User user = new User();

        if (type == MainActivity.TYPE.TRANSACTION) {
            Transaction transaction = new Transaction();
            transaction.setGessEnabled("true");
            transaction.setNotes("MobileSDK Vote");
            transaction.setServiceDescription("Demo Transaction");
            transaction.setChannel("SMARTAPP");
            transaction.setServiceCode("2952");
            // The current time in milliseconds is appended, so taps made at different moments get
            // different IDs: "Happiness Vote " followed by the millisecond count.
            transaction.setTransactionID("Happiness Vote " + new Date().getTime());

            votingRequest.setTransaction(transaction);
        } else {
            Application application = new Application("DubaiNow",
                    "http://mpay.qa.adeel.dubai.ae",
                    "SMARTAPP",
                    "ANDROID");


            application.setNotes("MobileSDK Vote");
            votingRequest.setApplication(application);
        }

        String utcDateString = Utils.getUTCDate();
        Header header = new Header();
        header.setTimeStamp(utcDateString);
        header.setServiceProvider(SERVICE_PROVIDER);
        header.setThemeColor("#029cdf");

        if (type == MainActivity.TYPE.WITH_MICROAPP) {
            header.setMicroApp("RTA");
            header.setMicroAppDisplay("Micro App");
        }

        votingRequest.setHeader(header);
        votingRequest.setUser(user);

        VotingManager.setHappinessUrl(URL);
        String lang = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        VotingManager.loadHappiness(webView, votingRequest, SECRET, SERVICE_PROVIDER, CLIENT_ID, lang);

    }

    /**
     * Applies the theme colours to the background and title, builds the five vertical adapters,
     * collects the indicator dots and wires up the pager. The starting page is chosen before the
     * page listener is attached.
     */
    private void loadUI() {

        if (Settings.getIsBlackAndWhite()){
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            tvTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        }else if (Settings.getIsWhitwAndBlack()){
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            tvTitle.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        }else if (Settings.getIsBlueAndYellow()){
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_blue));
        }


        ArrayList<PagerAdapter> verticalAdapters = new ArrayList<>();
        generateVerticalAdapters(verticalAdapters);

        LinearLayout viewPagerLayout = (LinearLayout) findViewById(R.id.view_pager_indicator);
        // One slot for each child of the indicator layout. onPageSelected indexes this array with
        // logical positions 0 to 4, so the layout needs at least five children.
        circles = new ImageView[viewPagerLayout.getChildCount()];

        for (int i = 0; i < viewPagerLayout.getChildCount(); i++) {
            circles[i] = viewPagerLayout.getChildAt(i);
        }

        viewpager = (DoubleViewPager) findViewById(R.id.pager);
        // The order of the list from generateVerticalAdapters is the raw page order that
        // onItemClick and the Arabic start page rely on.
        viewpager.setAdapter(new DoubleViewPagerAdapter(getApplicationContext(), verticalAdapters));
        if (Settings.getLanguage() == Settings.LANGUAGE_ARABIC) {
            pagerPosition = HOME_BANNER_POSITION;
            // Home sits last in Arabic order, at raw index 4. pagerPosition is logical, so it stays
            // home before any page-change callback arrives.
            viewpager.setCurrentItem(NEWS_EVENTS_POSITION);
        }
        // Attached after setCurrentItem, so the initial jump to the Arabic home page does not call
        // onPageSelected on this activity.
        viewpager.setOnPageChangeListener(this);

    }

    /**
     * Creates one adapter per page and appends them to the given list, in reverse for Arabic. Home
     * and education share HomeVerticalPagerAdapter and are told apart by their models and the
     * logical position passed in. Every adapter gets lowerView; all except news-events also get
     * this activity as item listener.
     */
    private void generateVerticalAdapters(ArrayList<PagerAdapter> verticalAdapters) {

        PlanYourVisitVerticalPagerAdapter planYourVisitVerticalPagerAdapter =
                new PlanYourVisitVerticalPagerAdapter(this,
                        AppController.getInstance().planYourVisitBannerModel, savedInstanceState,
                        lowerView, this);

        HomeVerticalPagerAdapter homePagerAdapter =
                new HomeVerticalPagerAdapter(this, AppController.getInstance().homeBannerModels,
                        lowerView, HOME_BANNER_POSITION, this);

        ExplorerVerticalPagerAdapter explorerVerticalPagerAdapter =
                new ExplorerVerticalPagerAdapter(this, AppController.getInstance().explorerBannerModel,
                        lowerView, this);

        HomeVerticalPagerAdapter educationPagerAdapter =
                new HomeVerticalPagerAdapter(this, AppController.getInstance().educationBannerModels,
                        lowerView, EDUCATION_POSITION, this);

        NewsEventVerticalPagerAdapter newsEventVerticalPagerAdapter =
                new NewsEventVerticalPagerAdapter(this, lowerView, new Date());

        // Arabic shows the pages in right-to-left order
        if (Settings.getLanguage() == Settings.LANGUAGE_ARABIC) {
            verticalAdapters.add(newsEventVerticalPagerAdapter);
            verticalAdapters.add(educationPagerAdapter);
            verticalAdapters.add(explorerVerticalPagerAdapter);
            verticalAdapters.add(planYourVisitVerticalPagerAdapter);
            verticalAdapters.add(homePagerAdapter);
        } else {
            verticalAdapters.add(homePagerAdapter);
            verticalAdapters.add(planYourVisitVerticalPagerAdapter);
            verticalAdapters.add(explorerVerticalPagerAdapter);
            verticalAdapters.add(educationPagerAdapter);
            verticalAdapters.add(newsEventVerticalPagerAdapter);
        }
    }


    /**
     * Turns an item key into a raw page index. For Arabic this is 4 minus the logical index:
     * plan_your_visit is logical 1, so it goes to raw 3. explorer is the middle page and stays at
     * 2 in both orders. An unknown key does nothing.
     */
    @Override
    public void onItemClick(String item) {
        switch (item) {
            case "home": {
                viewpager.setCurrentItem(Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? 4 : 0);
            }
            break;
            case "plan_your_visit": {
                viewpager.setCurrentItem(Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? 3 : 1);
            }
            break;
            case "explorer": {
                viewpager.setCurrentItem(2);
            }
            break;
            case "education": {
                viewpager.setCurrentItem(Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? 1 : 3);
            }
            break;
            case "events": {
                viewpager.setCurrentItem(Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? 0 : 4);
            }
            break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Converts the raw index to a logical one and highlights its dot. It then picks the new page's
     * title and colour, animates the background and status bar from the colour of the page being
     * left, and swaps the title. Last, it records the new position and sends a screen view. In
     * Arabic, raw 0 gives newPosition 4, so the events title and smalt colour are used.
     */
    @Override
    public void onPageSelected(int position) {

        // All dots are dimmed to half opacity first, so only the selected dot ends at full
        // opacity.
        for (View view : circles) {
            view.setAlpha(.5f);
        }
        int newPosition = position;
        if (Settings.getLanguage() == Settings.LANGUAGE_ARABIC) {
            newPosition = 4 - position;
        }
        AppUtils.logMessage("Position: " + newPosition);
        circles[newPosition].setAlpha(1.0f);
        int textRes = 0, selectedColor = 0, previousColor = 0;


        if (newPosition == HOME_BANNER_POSITION) {
            textRes = R.string.app_name;
            selectedColor = ContextCompat.getColor(this, R.color.color_orange);

            // Each branch only sets the screen name; the single send at the end of the method
            // reports it.
            mTracker.setScreenName("Home Banner");

        } else if (newPosition == PLAN_YOUR_VISIT_BANNER_POSITION) {
            textRes = R.string.plan_your_visit;
            selectedColor = ContextCompat.getColor(this, R.color.color_persian_green);

            mTracker.setScreenName("Plan Your Visit");

        } else if (newPosition == EXPLORER_POSITION) {
            textRes = R.string.explorer;
            selectedColor = ContextCompat.getColor(this, R.color.color_brilliant_raspberry);
            mTracker.setScreenName("Explore");

        } else if (newPosition == EDUCATION_POSITION) {
            textRes = R.string.education;
            selectedColor = ContextCompat.getColor(this, R.color.color_deep_magenta);

            mTracker.setScreenName("Kid's Education");
        } else if (newPosition == NEWS_EVENTS_POSITION) {
            textRes = R.string.events;
            selectedColor = ContextCompat.getColor(this, R.color.color_smalt);

            mTracker.setScreenName("Events");
        }

        // The colour chosen here comes from pagerPosition, the page being left, so the
        // background animates from its colour to selectedColor.
        if (pagerPosition == HOME_BANNER_POSITION) {
            previousColor = ContextCompat.getColor(this, R.color.color_orange);
        } else if (pagerPosition == PLAN_YOUR_VISIT_BANNER_POSITION) {
            previousColor = ContextCompat.getColor(this, R.color.color_persian_green);
        } else if (pagerPosition == EXPLORER_POSITION) {
            previousColor = ContextCompat.getColor(this, R.color.color_brilliant_raspberry);
        } else if (pagerPosition == EDUCATION_POSITION) {
            previousColor = ContextCompat.getColor(this, R.color.color_deep_magenta);
        } else {
            previousColor = ContextCompat.getColor(this, R.color.color_smalt);
        }

        // Each colour theme sets both ends of the animation to one colour, so the background stays
        // fixed instead of fading between page colours.
        if (Settings.getIsBlackAndWhite()){
            selectedColor = ContextCompat.getColor(this, android.R.color.black);
            previousColor = selectedColor;
        }else if (Settings.getIsWhitwAndBlack()){
            selectedColor = ContextCompat.getColor(this, R.color.color_white);
            previousColor = selectedColor;
        }else if (Settings.getIsBlueAndYellow()){
            selectedColor = ContextCompat.getColor(this, R.color.color_yellow);
            previousColor = selectedColor;
        }

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), previousColor,
                selectedColor);
        colorAnimation.setDuration(200);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                ivBackground.setBackgroundColor((Integer) animator.getAnimatedValue());

                // In the white-and-black theme the status bar is held black while the background
                // animates; otherwise it follows the animated colour frame by frame.
                if (Settings.getIsWhitwAndBlack()) {
                    AppUtils.changeStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.color_black));
                } else {
                    AppUtils.changeStatusBarColor(MainActivity.this, (Integer) animator.getAnimatedValue());
                }
            }

        });
        colorAnimation.start();


        // Title swap in two steps. It fades to 0.3 over 200 ms, the text changes when that ends,
        // and fadeIn fades back to 1 over the next 200 ms, about 400 ms in all.
        ValueAnimator fadeOut = new ValueAnimator();
        fadeOut.setFloatValues(1f, .3f);
        fadeOut.setEvaluator(new FloatEvaluator());
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                tvTitle.setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });

        // A final copy, so the anonymous listener below can read the title chosen above.
        final int textRes1 = textRes;

        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The text and its theme colour change only when the title has reached its dimmest
                // point.
                tvTitle.setText(textRes1);

                if (Settings.getIsBlackAndWhite()){
                    tvTitle.setTextColor(ContextCompat.getColor(MainActivity.this, android.R.color.white));
                }else if (Settings.getIsWhitwAndBlack()){
                    tvTitle.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_black));
                }else if (Settings.getIsBlueAndYellow()){
                    tvTitle.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_blue));
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeOut.setDuration(200);
        fadeOut.start();
        ValueAnimator fadeIn = new ValueAnimator();
        fadeIn.setFloatValues(.3f, 1f);
        fadeIn.setEvaluator(new FloatEvaluator());
        fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                tvTitle.setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        fadeIn.setStartDelay(200);
        fadeIn.setDuration(200);
        fadeIn.start();


        // Updated only after previousColor has been read from it, so the next call animates from
        // this page's colour.
        pagerPosition = newPosition;


        // The tracker attaches the screen name set earlier in this method to this screen-view hit.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * When scrolling stops on the news and events page, lowerView becomes fully transparent. This
     * method does not change it on any other page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {

            if (pagerPosition == NEWS_EVENTS_POSITION) {
                lowerView.setAlpha(0f);
            }
        }
    }

    /**
     * Routes header taps. Search and settings open their screens. The ticket opens login when the
     * logged-in preference is "0" and the order list otherwise. The vote button calls load with
     * currentType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search: {
                startActivity(new Intent(this, SearchActivity.class));
            }
            break;
            case R.id.iv_gear: {
                startActivity(new Intent(this, SettingsActivity.class));
            }
            break;
            case R.id.iv_ticket: {

                if (Settings.getPrefsForuserLoggedin().equalsIgnoreCase("0")) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("EXTRA_KEY", "VALUE_NORMAL");
                    startActivity(loginIntent);
                } else {
                    startActivity(new Intent(this, OrderListActivity.class));
                }

            }
            break;
            case R.id.btn_happy: {
                load(currentType);
            }
            break;
        }
    }

    /**
     * Each lifecycle callback from here down calls super first, then forwards to mMapView when it
     * is non-null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mMapView !=null) {
            mMapView.onResume();
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mMapView !=null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mMapView !=null) {
            mMapView.onLowMemory();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        if(mMapView !=null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMapView !=null) {
            mMapView.onDestroy();
        }
    }


}
