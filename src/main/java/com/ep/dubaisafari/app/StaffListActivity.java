/*
 * Shows a list of staff entries fetched from the server and opens a detail screen for the entry
 * tapped. onCreate applies the Settings colour mode to the header and status bar and sets the page
 * title from the intent. onResume then requests the list behind a progress dialog. onResponse
 * parses the reply into staffModels, binds it to the list through StaffCustomAdapter and shows the
 * status text when the list is empty. onItemClick reads the same staffModels by position to fill
 * the DetailActivity extras, and a failed request shows a dialog that retries or closes the
 * screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.StaffCustomAdapter;
import com.ep.dubaisafari.models.ListItemModel;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonArray;

import java.util.List;

import org.json.JSONObject;

public class StaffListActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Kept so that a reply, an error or onDestroy can dismiss it; onResume replaces it with a new
     * one each time.
     */
    private ProgressDialog progressDialog;
    private ListView listView;
    private TextView tvStatus;
    /**
     * Set only by a successful reply, and handed to the adapter as the same list, so a tapped
     * row's position indexes straight into it.
     */
    private List<ListItemModel> staffModels;

    public static final String EXTRA_SHARE_KEY = "EXTRA_SHARE_KEY";
    public static final String EXTRA_PAGE_TITLE_KEY = "EXTRA_PAGE_TITLE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_staff_list);

        // The status bar takes this colour, raspberry unless a colour mode below replaces it; the
        // header image is painted separately in each branch.
        int color = ContextCompat.getColor(this, R.color.color_brilliant_raspberry);

        ImageView ivActionBar = (ImageView) findViewById(R.id.iv_action_bar);

        // The modes are checked in order, so if more than one flag is set the earliest one wins.
        if (Settings.getIsBlackAndWhite()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            color = ContextCompat.getColor(this, android.R.color.black);
        } else if (Settings.getIsWhitwAndBlack()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            color = ContextCompat.getColor(this, R.color.color_black);
            ((TextView)findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(this,R.color.color_black));
            ((ImageView)findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
        } else if (Settings.getIsBlueAndYellow()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            color = ContextCompat.getColor(this, R.color.color_yellow);
            ((RelativeLayout)findViewById(R.id.rel_detail)).setBackgroundColor(ContextCompat.getColor(this,R.color.color_yellow));
        } else {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_brilliant_raspberry));
        }
        AppUtils.changeStatusBarColor(this, color);

        findViewById(R.id.iv_back).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ((TextView) findViewById(R.id.tv_page_title)).setText(getIntent().getStringExtra(EXTRA_PAGE_TITLE_KEY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, so coming back from DetailActivity reloads it
        // behind a new progress dialog. One still shown from a load whose reply has not come yet
        // is dismissed first, as the replies dismiss only the current one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();

        WebServices.getListStaff(this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        RequestResult result = RequestResult.toObject(response.toString());
        if (result.isOK()) {
            // The entries are read from value.results.values in the reply.
            JsonArray jsonArray = result.getValue().getAsJsonObject().get("results").getAsJsonObject().get("values").getAsJsonArray();
            staffModels = ListItemModel.toObjectArray(jsonArray.toString());

            listView.setAdapter(new StaffCustomAdapter(this, staffModels));
            listView.setOnItemClickListener(this);

            // An empty array still installs an empty adapter, and the status text is shown in
            // place of rows.
            if (jsonArray.size() > 0) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The position matches an index in staffModels because the adapter was built from this
        // same list.
        ListItemModel model = staffModels.get(position);

        Intent intent = new Intent(this, DetailActivity.class);
        // The detail screen receives an array of cover images; here it holds one entry, the tapped
        // model's banner.
        String[] galleryImages = new String[1];
        for (int j = 0; j < galleryImages.length; j++) {
            galleryImages[j] = model.getBanner(this);
        }
        intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
        // The page title is passed on unchanged from this screen's own intent; the other values
        // come from the tapped model.
        intent.putExtra(EXTRA_PAGE_TITLE_KEY, getIntent().getStringExtra(EXTRA_PAGE_TITLE_KEY));
        intent.putExtra("EXTRA_TITLE_KEY", model.title);
        intent.putExtra("EXTRA_DESCRIPTION_KEY", model.description);
        intent.putExtra("EXTRA_COVER_KEY", galleryImages);
        intent.putExtra("EXTRA_SHARE_KEY", model.share_link);
        intent.putExtra("from_page", "2");
        intent.putExtra("rating", model.rating);
        intent.putExtra("rating_count", model.rating_count);
        intent.putExtra("id", model.id);
        startActivity(intent);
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
        // No dialog once the user has left the screen: its window is gone.
        if (isFinishing()) {
            return;
        }

        String msg = NetworkManager.getMessage(error);
        // Retry sends the same request again, with no progress dialog, and its reply comes back to
        // onResponse or onErrorResponse; Cancel closes the screen.
        AppUtils.showDialogue(this, getString(R.string.error), msg, getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                WebServices.getListStaff(StaffListActivity.this, StaffListActivity.this);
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
        // Only the back arrow is registered with this listener, in onCreate.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
