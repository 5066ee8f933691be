/*
 * Shows a list of either special stories or villages fetched over the network, chosen by the
 * SHOW_ITEM extra: "1" requests special stories and any other value requests villages. onCreate
 * applies the locale and one of the colour schemes from Settings, and sets the title from the
 * intent. onResume shows a progress dialog and sends the request again on every resume, and
 * onResponse or onErrorResponse dismisses that dialog. A good reply fills itemModels and the list
 * adapter, and tapping a row opens DetailActivity with that item's fields. A failed reply shows a
 * dialog whose retry repeats the same request and whose cancel closes the screen.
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
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

public class VillagesSafariListActivity extends AppCompatActivity implements Response.Listener<JSONObject>,
        Response.ErrorListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Key of the extra holding the action bar title; onItemClick passes the same text on to
     * DetailActivity.
     */
    public static final String EXTRA_PAGE_TITLE_KEY = "EXTRA_PAGE_TITLE_KEY";
    /**
     * Its value also drives onItemClick: "1" loads special stories, "0" sends rating data to the
     * detail screen, and any other value loads villages but sends empty rating extras.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String SHOW_ITEM = "SHOW_ITEM";
    /**
     * Copy of the SHOW_ITEM extra, re-read on every resume before the request is chosen; it is
     * read without a null check, so callers must supply SHOW_ITEM.
     */
    private String
            fromSpecialStories;
    private ListView listView;
    private ProgressDialog progressDialog;
    private TextView tvStatus;
    /**
     * Rows from the last good reply; onItemClick indexes it by list position, and it is replaced
     * in the same call that installs the matching adapter.
     */
    private List<ListItemModel> itemModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.changeLocale(this, getWindow());

        setContentView(R.layout.activity_villages_safari_list);
        listView = (ListView) findViewById(R.id.list_view);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        // Starts as the default raspberry; a scheme branch may override it, and the final value
        // becomes the status bar colour, so the white-and-black scheme gets a white action bar but
        // a black status bar.
        int color = ContextCompat.getColor(this, R.color.color_brilliant_raspberry);
        ImageView actionBarIV = (ImageView) findViewById(R.id.iv_action_bar);
        // The scheme flags are tested in order and only the first one that is true takes effect.
        if (Settings.getIsBlackAndWhite()) {
            actionBarIV.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            color = ContextCompat.getColor(this, android.R.color.black);
        } else if (Settings.getIsWhitwAndBlack()) {
            actionBarIV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            color = ContextCompat.getColor(this, R.color.color_black);
            ( (TextView) findViewById(R.id.tv_page_title)).setTextColor
                    (ContextCompat.getColor(this, R.color.color_black));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
        } else if (Settings.getIsBlueAndYellow()) {
            actionBarIV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            color = ContextCompat.getColor(this, R.color.color_yellow);
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.color_blue));
            ((RelativeLayout) findViewById(R.id.rel_detail)).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_yellow));
        } else {
            actionBarIV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_brilliant_raspberry));
        }
        AppUtils.changeStatusBarColor(this, color);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_page_title)).setText(getIntent().getStringExtra(EXTRA_PAGE_TITLE_KEY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        fromSpecialStories = getIntent().getStringExtra(SHOW_ITEM);
        // A new dialog is created on each resume. Both response callbacks dismiss whichever one is
        // current, so one still shown from a load whose reply has not come yet is dismissed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();
        if(fromSpecialStories.equalsIgnoreCase("1")){
            WebServices.getListSpecialStories(this, this);
        }else{
            WebServices.getListVillages(this, this);
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A reply that is not OK leaves the list and status text as they were; only the dialog is
        // dismissed.
        RequestResult requestResult = RequestResult.toObject(response.toString());
        if (requestResult.isOK()) {
            AppUtils.logMessage(response.toString());
            JsonObject valueObject = requestResult.getValue().getAsJsonObject();
            // The rows sit at value.results.values in the reply; a missing level there throws
            // rather than showing an empty list.
            JsonArray values = valueObject.get("results").getAsJsonObject().get("values").getAsJsonArray();
            itemModels = ListItemModel.toObjectArray(values.toString());
            // A new adapter is built on every reply, and fromSpecialStories is passed so that the
            // rows match the list type.
            StaffCustomAdapter staffCustomAdapter = new StaffCustomAdapter(this, itemModels,fromSpecialStories);
            listView.setAdapter(staffCustomAdapter);
            // The click listener is set only after itemModels is filled, so a tap cannot reach
            // onItemClick before there is data to index.
            listView.setOnItemClickListener(this);

            // The status text appears only when the reply holds zero rows.
            if (values.size() > 0) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItemModel itemModel = itemModels.get(position);

        Intent intent = new Intent(VillagesSafariListActivity.this, DetailActivity.class);
        // DetailActivity takes an array under EXTRA_COVER_KEY; here it holds one element, the
        // item's banner.
        String[] gallery = new String[1];
        for (int j = 0; j < gallery.length; j++) {
            gallery[j] = itemModel.getBanner(this);
        }
        intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
        intent.putExtra("EXTRA_PAGE_TITLE_KEY", getIntent().getStringExtra(EXTRA_PAGE_TITLE_KEY));
        intent.putExtra("EXTRA_TITLE_KEY", itemModel.title);
        intent.putExtra("EXTRA_DESCRIPTION_KEY", itemModel.description);
        intent.putExtra("EXTRA_COVER_KEY", gallery);
        intent.putExtra("EXTRA_SHARE_KEY", itemModel.share_link);

        // Only "0" sends the rating fields and the whole item; other values still put the keys,
        // with empty strings.
        if (fromSpecialStories.equalsIgnoreCase("0")) {
            intent.putExtra("from_page", fromSpecialStories);
            intent.putExtra("rating", itemModel.rating);
            intent.putExtra("rating_count", itemModel.rating_count);
            intent.putExtra("item", itemModel);
        }else {
            intent.putExtra("from_page", "");
            intent.putExtra("rating", "");
            intent.putExtra("rating_count", "");
        }

        // The item id is sent for every list type.
        intent.putExtra("id", itemModel.id);

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that a dialog still shown when the activity goes away does not outlive
        // its window.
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

        ((TextView) findViewById(R.id.tv_status)).setVisibility(View.VISIBLE);
        // NetworkManager turns the Volley error into the text shown in the dialog.
        String message = NetworkManager.getMessage(error);
        AppUtils.showDialogue(this, getString(R.string.error), message, getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // retry the same list that failed to load
                        if (fromSpecialStories.equalsIgnoreCase("1")) {
                            WebServices.getListSpecialStories(VillagesSafariListActivity.this, VillagesSafariListActivity.this);
                        } else {
                            WebServices.getListVillages(VillagesSafariListActivity.this, VillagesSafariListActivity.this);
                        }
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the screen instead of keeping an empty list.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so other ids fall through to default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
