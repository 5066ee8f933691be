/*
 * Full-screen splash that starts the app's startup downloads side by side and then moves on to
 * MainActivity. onCreate sends requests for a device GUID (only when none is stored), the home
 * banners, plan-your-visit, explorer, education and the current month's news. Each reply handler
 * parses the result and stores it on the AppController singleton or in Settings. Only the home
 * banner reply, handled by onResponse, schedules mHideRunnable, which opens MainActivity 3000 ms
 * later and finishes the splash, so the other replies are not waited for. Error handlers offer a
 * retry dialog unless the activity is already finishing, and onDestroy cancels the pending
 * navigation.
 */
package com.ep.dubaisafari.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.BannerModel;
import com.ep.dubaisafari.models.ExplorerBannerModel;
import com.ep.dubaisafari.models.NewsEventMonthModel;
import com.ep.dubaisafari.models.PlanYourVisitBannerModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.models.TopEventModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    private int progress = 3;
    /**
     * The handler is created while the activity is being constructed on the main thread, so
     * mHideRunnable runs on that thread.
     */
    private final Handler mHideHandler = new Handler();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            Intent in = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(in);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the status bar and action bar for the splash screen
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        setContentView(R.layout.activity_splash_screen);
        ProgressBar pbar = (ProgressBar) findViewById(R.id.ctrlActivityIndicator);
        // The spinner tint follows the contrast theme: black for both monochrome themes, yellow
        // for blue-and-yellow, and the drawable's own colour otherwise.
        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            pbar.getIndeterminateDrawable().setColorFilter(android.graphics.Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (Settings.getIsBlueAndYellow()) {
            pbar.getIndeterminateDrawable().setColorFilter(android.graphics.Color.YELLOW, android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // onGUIDResponse saves the GUID, so later launches skip this request. Its errors go to
        // this activity's onErrorResponse.
        if (TextUtils.isEmpty(Settings.getGUID())) {
            WebServices.getGuid(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    onGUIDResponse(jsonObject);
                }
            }, this);
        }

        // The activity itself is the success listener, so a banner reply goes to onResponse, which
        // schedules the move to MainActivity.
        WebServices.getHomeBanners(this, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors that arrive after the splash has started finishing are ignored, so no
                // dialog opens on a screen that is going away.
                if (isFinishing()) {
                    return;
                }
                String msg = NetworkManager.getMessage(volleyError);
                // The retry's errors come back to this listener, so every failure offers a retry.
                final Response.ErrorListener errorListener = this;

                AppUtils.showInfoDialogue(SplashScreenActivity.this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WebServices.getHomeBanners(SplashScreenActivity.this, errorListener);
                    }
                });
            }
        });

        // The retry buttons in this handler and the two below re-issue the request that failed,
        // with the same listeners.
        WebServices.getPlanYourVisit(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onPlanYourVisitResponse(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
                String msg = NetworkManager.getMessage(volleyError);
                final Response.ErrorListener errorListener = this;

                AppUtils.showInfoDialogue(SplashScreenActivity.this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WebServices.getPlanYourVisit(new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                onPlanYourVisitResponse(jsonObject);
                            }
                        }, errorListener);
                    }
                });
            }
        });

        WebServices.getExplorer(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onExplorerResponse(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
                String msg = NetworkManager.getMessage(volleyError);
                final Response.ErrorListener errorListener = this;

                AppUtils.showInfoDialogue(SplashScreenActivity.this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WebServices.getExplorer(new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                onExplorerResponse(jsonObject);
                            }
                        }, errorListener);
                    }
                });
            }
        });


        // Education replies only fill AppController data, so they do not affect when the splash
        // ends.
        WebServices.getEducation(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onEducationResponse(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
                String msg = NetworkManager.getMessage(volleyError);
                final Response.ErrorListener errorListener = this;

                AppUtils.showInfoDialogue(SplashScreenActivity.this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        WebServices.getEducation(new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                onEducationResponse(jsonObject);
                            }
                        }, errorListener);
                    }
                });
            }
        });

        // The news request is keyed by month, formatted as a four-digit year, a dash and a
        // two-digit month. Its errors go to this activity's onErrorResponse.
        String todayDate = AppUtils.format(new Date(), "yyyy-MM");
        WebServices.getNewsEvents(todayDate, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onNewsEventsResponse(jsonObject);
            }
        }, this);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Parses the home banner list into AppController.homeBannerModels. Glide is then asked to
        // preload each banner into its caches during the splash delay, so MainActivity can show
        // the banners without downloading them first.
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        Log.d("", "home--->" + jsonObject.toString());
        if (result.isOK()) {
            // When the result is OK, results must be a JSON array, because it is read with
            // getAsJsonArray.
            String resut = result.getValue().getAsJsonObject().get("results").getAsJsonArray().toString();
            AppController.getInstance().homeBannerModels = BannerModel.toObjectArray(resut);

            for (BannerModel model : AppController.getInstance().homeBannerModels) {
                Glide.with(this).load(model.getBanner(this)).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
            }
        }

        // Runs for OK and non-OK results alike, so even a failed result still leads on to
        // MainActivity after 3000 ms. A later banner reply restarts the delay rather than
        // opening MainActivity a second time.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, 3000L);

    }

    /**
     * Unpacks the plan-your-visit payload. results, row_count and the three section objects go
     * into one PlanYourVisitBannerModel on AppController. row_count is read with getAsInt, so an
     * OK value object has to contain it.
     */
    private void onPlanYourVisitResponse(JSONObject jsonObject) {
        AppUtils.logMessage(jsonObject.toString());
        Log.d("", "plan--->" + jsonObject.toString());
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        if (result.isOK()) {
            JsonObject valueObject = result.getValue().getAsJsonObject();
            JsonElement jsonElementResult = valueObject.get("results");
            int count = valueObject.get("row_count").getAsInt();
            JsonElement jsonElementAttr = valueObject.get("attractions_and_facilities");
            JsonElement jsonElementLocationMap = valueObject.get("location_map");
            JsonElement jsonElementBook = valueObject.get("book_a_ticket");
            AppController.getInstance().planYourVisitBannerModel = PlanYourVisitBannerModel.toObject(jsonElementResult, jsonElementAttr, jsonElementLocationMap, jsonElementBook, count);
            Log.d("", "AppController.getInstance().planYourVisitBannerModel.row_count=" + AppController.getInstance().planYourVisitBannerModel.row_count);
        }
    }

    /**
     * Explorer data is not cut down to results. The whole value object is passed to
     * ExplorerBannerModel as a JSON string.
     */
    private void onExplorerResponse(JSONObject jsonObject) {
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        Log.d("", "explore--->" + jsonObject.toString());
        if (result.isOK()) {
            JsonObject resut = result.getValue().getAsJsonObject();
            AppController.getInstance().explorerBannerModel = ExplorerBannerModel.toObject(resut.toString());
        }
    }

    /**
     * Stores two things from one reply: the month model, built from the whole value object, and
     * top_events, parsed on its own. top_events must be an array when the result is OK.
     */
    private void onNewsEventsResponse(JSONObject jsonObject) {
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        Log.d("", "news--->" + jsonObject.toString());
        if (result.isOK()) {
            JsonObject resut = result.getValue().getAsJsonObject();
            AppController.getInstance().todayNewsEventsModel = NewsEventMonthModel.toObject(resut.toString());

            String topEventsJson = resut.get("top_events").getAsJsonArray().toString();
            AppController.getInstance().top_events = TopEventModel.toObjectArray(topEventsJson);
        }
    }

    /**
     * A reply that is not OK stores nothing, so the empty-GUID check in onCreate requests a GUID
     * again on the next launch.
     */
    private void onGUIDResponse(JSONObject jsonObject) {
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        if (result.isOK()) {
            String resut = result.getValue().getAsJsonObject().get("guid").getAsString();
            Settings.setGUID(resut);
        }
    }

    /**
     * Education results use the same BannerModel type as the home banners, but they are not
     * preloaded through Glide.
     */
    private void onEducationResponse(JSONObject jsonObject) {
        RequestResult result = RequestResult.toObject(jsonObject.toString());
        Log.d("", "education--->" + jsonObject.toString());
        if (result.isOK()) {
            String resut = result.getValue().getAsJsonObject().get("results").getAsJsonArray().toString();
            AppController.getInstance().educationBannerModels = BannerModel.toObjectArray(resut);

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (isFinishing()) {
            return;
        }

        String msg = NetworkManager.getMessage(volleyError);

        try {
            // Only the GUID and news requests report here, and the splash does not wait for them.
            // A dialog appears only when the server sent a body. Errors without a response, such
            // as a failed connection, show nothing.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                // The body is decoded only for the log. The dialog shows the message produced by
                // NetworkManager.
                String jsonError = new String(volleyError.networkResponse.data, "UTF-8");
                Log.d("", "********* error ********  ");
                Log.d("", jsonError);
                AppUtils.showInfoDialogue(this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retry requests the home banners with the activity as both listeners, so
                        // a successful reply reaches onResponse and restarts the 3000 ms delay
                        // before MainActivity.
                        WebServices.getHomeBanners(SplashScreenActivity.this, SplashScreenActivity.this);
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash during the delay must not open MainActivity afterwards.
        mHideHandler.removeCallbacks(mHideRunnable);
    }

}
