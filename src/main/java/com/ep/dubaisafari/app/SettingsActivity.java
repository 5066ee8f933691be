/*
 * Shows the settings list, tinted to match whichever contrast theme Settings reports, and loads
 * the settings content from the server so that list taps can open it. onCreate builds the views
 * and sends WebServices.getSettings with this activity as both listeners. onResponse stores the
 * parsed SettingsModel, and onErrorResponse offers a dialog whose retry repeats the same request.
 * onItemClick maps list positions 0 to 6 to actions, and the rows that need server content do
 * nothing until settingsModel has been filled. The language row flips the stored language and
 * restarts the app from the splash screen.
 */
package com.ep.dubaisafari.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.SettingsCustomAdapter;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.models.SettingsModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonElement;

import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    RelativeLayout rel_settings;
    private SettingsModel settingsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it changes is in place when the layout is
        // inflated.
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_settings);

        findViewById(R.id.iv_back).setOnClickListener(this);
        rel_settings = (RelativeLayout) findViewById(R.id.rel_settings);
        // This is the default status bar colour for the plain theme. The branches test the stored
        // theme flags in this order, so if more than one flag is set, the first match wins.
        int color = ContextCompat.getColor(this, R.color.color_lavender);
        ImageView ivActionBar = (ImageView) findViewById(R.id.iv_action_bar);
        if (Settings.getIsBlackAndWhite()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_black));
            color = ContextCompat.getColor(this, R.color.color_black);
            rel_settings.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(this, R.color.color_white));
        } else if (Settings.getIsWhitwAndBlack()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            color = ContextCompat.getColor(this, R.color.color_black);
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(this, R.color.color_black));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
        } else if (Settings.getIsBlueAndYellow()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            color = ContextCompat.getColor(this, R.color.color_yellow);
            rel_settings.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
        } else {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_lavender));
            rel_settings.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        }
        // The status bar takes the colour chosen above: black for both monochrome themes, yellow
        // for blue-and-yellow, and lavender otherwise.
        AppUtils.changeStatusBarColor(this, color);


        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setBackgroundColor(ContextCompat.getColor(this, R.color.trans_overlay));
        // onItemClick dispatches on row position alone, so the row order this adapter produces is
        // what ties each row to its action.
        SettingsCustomAdapter customAdapter = new SettingsCustomAdapter(this);
        listView.setAdapter(customAdapter);
        listView.setOnItemClickListener(this);

        // settingsModel is only assigned in onResponse and is not restored from the bundle, so it
        // is null on every creation and each new screen requests the settings again.
        if (settingsModel == null) {
            WebServices.getSettings(this, this);
        }


    }


    /**
     * Positions 0, 4 and 5 open DetailActivity with the heading, content and share link of
     * about_us, contact_us and privacy_policy, and send empty strings for the title and cover.
     * Until the settings reply arrives, those rows and the share row at position 3 ignore taps.
     * Positions outside 0 to 6 do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position == 0) {
            if (settingsModel != null) {
                SettingsModel.SettingsRow about_us = settingsModel.about_us;


                Intent intent = new Intent(SettingsActivity.this, DetailActivity.class);
                intent.putExtra("EXTRA_PAGE_TITLE_KEY", about_us.getPage_heading());
                intent.putExtra("EXTRA_TITLE_KEY", "");
                intent.putExtra("EXTRA_DESCRIPTION_KEY", about_us.getContent());
                intent.putExtra("EXTRA_COVER_KEY", "");
                intent.putExtra("EXTRA_SHARE_KEY", about_us.getShare_link());
                startActivity(intent);
            }
        } else if (position == 1) {
            // The stored login flag is a string. Only "0", with case ignored, counts as logged out
            // and opens LoginActivity. Any other value opens the dashboard with the flag that
            // keeps it from jumping straight to the profile.
            if (Settings.getPrefsForuserLoggedin().equalsIgnoreCase("0")) {
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                intent.putExtra("EXTRA_KEY", "VALUE_NORMAL");
                startActivity(intent);
            } else {
                Intent intent = new Intent(SettingsActivity.this, DasboardActivity.class);
                intent.putExtra("DIRECT_PROFILE", "DIRECT_PROFILE_NO");
                startActivity(intent);
            }
        } else if (position == 2) {
            Intent intent = new Intent(SettingsActivity.this, AccessibilityActivity.class);
            startActivity(intent);
        } else if (position == 3) {
            if (settingsModel != null) {
                AppUtils.share(settingsModel.mobile_app, SettingsActivity.this);
            }
        } else if (position == 4) {
            if (settingsModel != null) {
                SettingsModel.SettingsRow contact_us = settingsModel.contact_us;

                Intent intent = new Intent(SettingsActivity.this, DetailActivity.class);
                intent.putExtra("EXTRA_PAGE_TITLE_KEY", contact_us.getPage_heading());
                intent.putExtra("EXTRA_TITLE_KEY", "");
                intent.putExtra("EXTRA_DESCRIPTION_KEY", contact_us.getContent());
                intent.putExtra("EXTRA_COVER_KEY", "");
                intent.putExtra("EXTRA_SHARE_KEY", contact_us.getShare_link());
                startActivity(intent);
            }
        } else if (position == 5) {
            if (settingsModel != null) {
                SettingsModel.SettingsRow privacy_policy = settingsModel.privacy_policy;

                Intent intent = new Intent(SettingsActivity.this, DetailActivity.class);
                intent.putExtra("EXTRA_PAGE_TITLE_KEY", privacy_policy.getPage_heading());
                intent.putExtra("EXTRA_TITLE_KEY", "");
                intent.putExtra("EXTRA_DESCRIPTION_KEY", privacy_policy.getContent());
                intent.putExtra("EXTRA_COVER_KEY", "");
                intent.putExtra("EXTRA_SHARE_KEY", privacy_policy.getShare_link());
                startActivity(intent);
            }
        } else if (position == 6) {
            // Toggles the language: Arabic becomes English, and any other stored value becomes
            // Arabic.
            if (Settings.getLanguage() == Settings.LANGUAGE_ARABIC) {
                Settings.setLanguage(Settings.LANGUAGE_ENGLISH);
            } else {
                Settings.setLanguage(Settings.LANGUAGE_ARABIC);
            }
            // The splash screen sends its startup requests again and then opens MainActivity.
            // Calling finish removes this screen from the back stack.
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view given this listener in onCreate.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String msg = NetworkManager.getMessage(volleyError);

        // Retry sends the same request again with this activity as both listeners, so another
        // failure brings this dialog back.
        AppUtils.showInfoDialogue(this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                WebServices.getSettings(SettingsActivity.this, SettingsActivity.this);
            }
        });

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // A reply that is not OK leaves settingsModel null, so the content rows stay inactive
        // until the screen is created again.
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        if (result.isOK()) {
            JsonElement resut = result.getValue().getAsJsonObject().get("results");
            settingsModel = SettingsModel.toObject(resut);
        }
    }
}
