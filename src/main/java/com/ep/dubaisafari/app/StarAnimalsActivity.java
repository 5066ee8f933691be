/*
 * Shows animal groups as swipeable pages, one AnimalListFragment per group, with a tab strip
 * naming each group. onCreate applies the Settings colour mode to the header, status bar and tab
 * strip, sets the title from the intent and requests the animal list behind a progress dialog.
 * onResponse turns the reply into AnimalModel entries and hands them to ScreenSlidePagerAdapter
 * together with the reply's single share link. It then moves the pager to the page chosen by the
 * EXTRA_SELECTED_INDEX extra. A failed request shows a dialog that retries or closes the screen.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.fragments.AnimalListFragment;
import com.ep.dubaisafari.models.AnimalModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

public class StarAnimalsActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    private ProgressDialog progressDialog;
    private ViewPager mPager;
    /**
     * Replaced by a new adapter on each successful reply.
     */
    private PagerAdapter mPagerAdapter;
    private TextView tvStatus;
    private List<AnimalModel> animalModels;
    /**
     * One link read from the top of the reply and given to every page.
     */
    private String shareLink;

    /**
     * Taken from the intent once the reply arrives and used to pick the starting page.
     */
    private String selectedanimalIndex = "";

    public static final String EXTRA_SELECTED_KEY = "EXTRA_SELECTED_KEY";
    public static final String EXTRA_PAGE_TITLE_KEY = "EXTRA_PAGE_TITLE_KEY";
    public static final String EXTRA_SELECTED_INDEX = "EXTRA_SELECTED_INDEX";

    private PagerTabStrip pager_title_strip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_star_animals);

        // The status bar takes this colour; it stays raspberry in the default mode and is also the
        // tab indicator colour there.
        int color = ContextCompat.getColor(this, R.color.color_brilliant_raspberry);

        ImageView ivActionBar = (ImageView) findViewById(R.id.iv_action_bar);

        pager_title_strip = (PagerTabStrip) findViewById(R.id.pager_title_strip);

        if (Settings.getIsBlackAndWhite()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            color = ContextCompat.getColor(this, android.R.color.black);
        } else if (Settings.getIsWhitwAndBlack()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            color = ContextCompat.getColor(this, R.color.color_black);
            ((TextView)findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(this,R.color.color_black));
            ((ImageView)findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());

            // In the white-and-black and blue-and-yellow modes the strip's background is set here
            // and again in the second styling block below, which uses the same colours.
            pager_title_strip.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            pager_title_strip.setTextColor(ContextCompat.getColor(this, R.color.color_black));

        } else if(Settings.getIsBlueAndYellow()){
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            color = ContextCompat.getColor(this, R.color.color_yellow);

            pager_title_strip.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue));
            pager_title_strip.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));

        }
        else {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_brilliant_raspberry));
        }
        AppUtils.changeStatusBarColor(this, color);

        findViewById(R.id.iv_back).setOnClickListener(this);

        tvStatus = (TextView) findViewById(R.id.tv_status);

        ((TextView) findViewById(R.id.tv_page_title)).setText(getIntent().getStringExtra(EXTRA_PAGE_TITLE_KEY));

        // The request goes out before the pager is looked up; Volley delivers the reply later on
        // the main thread, after onCreate has returned, so mPager is already set when onResponse
        // uses it.
        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();

        WebServices.getListAnimals(this, this);


        mPager = (ViewPager) findViewById(R.id.pager);
        // This finds the same view as pager_title_strip.
        PagerTabStrip pagerTabStrip = (PagerTabStrip) this.findViewById(R.id.pager_title_strip);
        pagerTabStrip.setDrawFullUnderline(true);
        // Second styling pass on the strip: black-and-white gets a black strip with a white
        // indicator, and the other modes keep their own colours.
        if (Settings.getIsBlackAndWhite()) {
            pagerTabStrip.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        } else if (Settings.getIsWhitwAndBlack()) {
            pagerTabStrip.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(this, android.R.color.black));
        }
        else if(Settings.getIsBlueAndYellow()){
            pagerTabStrip.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue));
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(this, R.color.color_yellow));
        }
        else {
            // In the default mode the strip keeps its layout background and only the indicator
            // takes the raspberry colour.
            pagerTabStrip.setTabIndicatorColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        String msg = NetworkManager.getMessage(error);
        // Retry sends the request again, with no progress dialog, and Cancel closes the screen.
        AppUtils.showDialogue(this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                WebServices.getListAnimals(StarAnimalsActivity.this, StarAnimalsActivity.this);
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        RequestResult result = RequestResult.toObject(response.toString());
        if (result.isOK()) {
            // The reply's value holds a share_link string and a results array with one entry per
            // animal group.
            JsonObject jsonObject = result.getValue().getAsJsonObject();
            shareLink = jsonObject.get("share_link").getAsString();
            JsonArray parentArray = jsonObject.get("results").getAsJsonArray();

            animalModels = AnimalModel.toObjectArray(parentArray.toString());
            // The pager rebuilds its pages from the new adapter.
            mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), animalModels, shareLink);
            mPager.setAdapter(mPagerAdapter);

            getIntent().getStringExtra(EXTRA_SELECTED_KEY);

            selectedanimalIndex = getIntent().getStringExtra(EXTRA_SELECTED_INDEX);

            // The extra is compared as text and the page change is animated. For example, "1"
            // opens the second page, "0" the first, and any other value, "2" included, the third.
            if (selectedanimalIndex.equalsIgnoreCase("0"))
                mPager.setCurrentItem(0, true);
            else if (selectedanimalIndex.equalsIgnoreCase("1"))
                mPager.setCurrentItem(1, true);
            else
                mPager.setCurrentItem(2, true);


            // An empty list leaves the pager with no pages and shows the status text instead.
            if (animalModels.size() > 0) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * FragmentStatePagerAdapter creates each page's fragment on demand through getItem and may
     * destroy pages that are off screen while keeping their saved state. Positions run from 0 to
     * getCount() - 1.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        List<AnimalModel> animalModels;
        private final String shareLink;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<AnimalModel> animalModels, String shareLink) {
            super(fm);
            this.animalModels = animalModels;
            this.shareLink = shareLink;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets one group's model plus the link shared by all pages.
            return AnimalListFragment.newInstance(animalModels.get(position), shareLink);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The tab strip shows each group's name as its title.
            return animalModels.get(position).group;
        }

        @Override
        public int getCount() {
            return animalModels.size();
        }
    }
}
