/*
 * Shows the news and events for one day. The day arrives as "dd-MM-yyyy" text in an intent extra.
 * It is shown in the header as weekday, month-year and day, then requested from the server as
 * "yyyy-MM-dd", with this activity as both success and error listener. A good reply fills the list
 * and keeps the parsed model, which item clicks read to open the detail screen; a failed request
 * offers retry or leave. The progress dialog is shared by both callbacks and onDestroy.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.NewsEventCustomAdapter;
import com.ep.dubaisafari.models.NewsEventDetailModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonObject;

import java.util.Date;

import org.json.JSONObject;

public class EventNewsListActivity extends AppCompatActivity implements View.OnClickListener,Response.ErrorListener,Response.Listener<JSONObject>,AdapterView.OnItemClickListener {
    /**
     * Intent extra key; its value must be date text in dd-MM-yyyy form, the pattern onCreate
     * parses it with.
     */
    public static final String EXTRA_DATE="EXTRA_DATE";
    /**
     * Parsed once in onCreate and reused by the retry button to rebuild the same request.
     */
    private Date date;
    private ListView listView;
    /**
     * Set only by a successful response; onItemClick indexes its results by list position.
     */
    private NewsEventDetailModel model;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this,getWindow());
        setContentView(R.layout.activity_event_news_list);
        listView = (ListView) findViewById(R.id.list_view);


        // The status bar colour follows the theme: smalt by default, black or yellow under the two
        // contrast settings, matching the header background.
        int color=ContextCompat.getColor(this, R.color.color_smalt);
        ImageView ivActionBar=(ImageView)findViewById(R.id.iv_background);
        if(Settings.getIsBlackAndWhite())
        {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            color=ContextCompat.getColor(this, android.R.color.black);
        }
        else if(Settings.getIsBlueAndYellow())
        {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            color=ContextCompat.getColor(this, R.color.color_yellow);
        }
        else
        {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_smalt));
        }
        AppUtils.changeStatusBarColor(this,color);



        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvWeekday=(TextView)findViewById(R.id.tv_weekday);
        TextView tvMonthYear=(TextView)findViewById(R.id.tv_month_year);
        TextView tvDay=(TextView)findViewById(R.id.tv_day);

        // The extra is parsed with the same dd-MM-yyyy pattern its key documents; the three header
        // fields below are all formatted from this one Date.
        date =AppUtils.formatDate(getIntent().getExtras().getString(EXTRA_DATE), "dd-MM-yyyy");
        String weekdayStr=AppUtils.format(date,"EEEE");
        String monthYearStr=AppUtils.format(date,"MMM yyyy");
        String dayStr=AppUtils.format(date, "dd");

        tvWeekday.setText(weekdayStr);
        tvMonthYear.setText(monthYearStr);
        tvDay.setText(dayStr);
        // Shown before the request and dismissed by whichever callback runs first.
        progressDialog= AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();
        // The same date is reformatted to yyyy-MM-dd for the server call.
        WebServices.getNewsEventsPerDay(AppUtils.format(date, "yyyy-MM-dd"),this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // When the result is not OK nothing is shown and the list stays empty.
        RequestResult result=RequestResult.toObject(response.toString());
        if(result.isOK())
        {
            JsonObject jsonObject=result.getValue().getAsJsonObject();
            model= NewsEventDetailModel.toObject(jsonObject.toString());

            // The click listener is attached only after model is set, so onItemClick never runs
            // while model is still unset.
            listView.setAdapter(new NewsEventCustomAdapter(EventNewsListActivity.this,model.results));
            listView.setOnItemClickListener(this);


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsEventDetailModel.CalendarItem calendarItem=model.results.get(position);
        // A one-element array holding the item's banner, passed as the cover image extra.
        String []galleryImages=new String[1];
        for(int i=0;i<galleryImages.length;i++)
        {
            galleryImages[i]=calendarItem.getBanner(EventNewsListActivity.this);
        }
        Intent intent = new Intent(this, EventNewsDetailActivity.class);
        intent.putExtra("EXTRA_COVER_KEY", galleryImages);
        // The item is handed over through a static field, not the intent, so it must be set before
        // startActivity.
        EventNewsDetailActivity.calendarItem=calendarItem;
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // Nulled so a response arriving after destruction skips the dismiss.
        progressDialog=null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        // No dialog once the user has left the screen: its window is gone.
        if(isFinishing())
        {
            return;
        }
        String message=NetworkManager.getMessage(error);
        // Retry repeats the request for the same date; cancel closes the screen.
        AppUtils.showDialogue(this, getString(R.string.error), message, getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebServices.getNewsEventsPerDay(AppUtils.format(date, "yyyy-MM-dd"), EventNewsListActivity.this, EventNewsListActivity.this);
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
