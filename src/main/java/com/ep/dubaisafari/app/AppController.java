/*
 * Application subclass that runs once when the process starts and sets up shared services before
 * any screen: it stores itself as a static singleton, passes that instance to NetworkManager and
 * Settings, builds a Gson that writes null fields, gets the Google Analytics instance and starts
 * Fresco image loading. Its public fields hold model data that screens share through
 * getInstance(). getDefaultTracker() depends on onCreate having set sAnalytics first.
 */
package com.ep.dubaisafari.app;

import android.app.Application;

import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.BannerModel;
import com.ep.dubaisafari.models.ExplorerBannerModel;
import com.ep.dubaisafari.models.NewsEventMonthModel;
import com.ep.dubaisafari.models.PlanYourVisitBannerModel;
import com.ep.dubaisafari.models.TopEventModel;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class AppController extends Application {
    public List<BannerModel> homeBannerModels;
    public List<BannerModel> educationBannerModels;
    public ExplorerBannerModel explorerBannerModel;
    public NewsEventMonthModel todayNewsEventsModel;
    public PlanYourVisitBannerModel planYourVisitBannerModel;
    public List<TopEventModel> top_events;
    private Gson _gson;
    private static AppController mInstance;


    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before NetworkManager.Init and Settings.Init, which receive this instance.
        mInstance = this;

        NetworkManager.Init(mInstance);

        //Init the Settings
        Settings.Init(mInstance);
        _gson = new GsonBuilder().serializeNulls().create();

        sAnalytics = GoogleAnalytics.getInstance(this);

        //fresco
        Fresco.initialize(this);

    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }


    public  Gson getGsonInstance(){
        // Rebuilds the Gson with the same null-serializing setup if the field is unset, so callers
        // never get null.
        if(_gson == null) {
            _gson = new GsonBuilder().serializeNulls().create();
        }

        return _gson;
    }



    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public static Tracker getDefaultTracker() {
        // Creates the tracker from the global_tracker config on the first call and reuses it after
        // that; sAnalytics must already be set by onCreate.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }
}
