/*
 * Dashboard screen showing the logged-in user's name and contact details and their recent orders
 * as a three-level expandable list. onCreate applies one of three contrast colour schemes chosen
 * in Settings, wires the click handlers, shows a progress dialog and requests recent orders, with
 * this activity as both the success and the error listener. onResponse turns each order into an
 * OrderFirst, its adult and child ticket groups into TicketSecond rows, and each group's details
 * into DetailThird rows keyed by product name; the three lists are parallel by order position and
 * go to ThreeLevelListAdapter. A failed request shows a dialog whose retry button repeats the
 * request.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.ThreeLevelListAdapter;
import com.ep.dubaisafari.models.DetailThird;
import com.ep.dubaisafari.models.OrderFirst;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.models.TicketSecond;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class DasboardActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener,
        Response.Listener<JSONObject> {

    /**
     * Type tags stored in each TicketSecond; onResponse picks combo over adult or child whenever
     * the product name contains "combo".
     */
    public static final String TICKET_COMBO = "TICKET_COMBO";
    public static final String TICKET_ADULT = "TICKET_ADULT";
    public static final String TICKET_CHILD = "TICKET_CHILD";
    /**
     * Intent extra key; when its value equals DIRECT_PROFILE_YES, the back button opens
     * MainActivity instead of just closing this screen.
     */
    public static final String DIRECT_PROFILE = "DIRECT_PROFILE";
    public static final String DIRECT_PROFILE_YES = "DIRECT_PROFILE_YES";
    public static final String DIRECT_PROFILE_NO = "DIRECT_PROFILE_NO";


    private Button btn_bookticket;
    private ExpandableListView expandableListView;
    private ProgressDialog progressDialog;
    TextView tv_personal;
    TextView tv_name;
    List<OrderFirst> topOrderList;
    /**
     * Entry i holds the ticket groups of order i in topOrderList.
     */
    List<List<TicketSecond>> secondLevel = new ArrayList<>();
    /**
     * Entry i maps each ticket group's product name to its detail rows for order i.
     */
    List<LinkedHashMap<String, List<DetailThird>>> data = new ArrayList<>();
    /**
     * Static, set in onCreate and used in onResume to send the screen view.
     */
    private static Tracker mTracker;
    String booking_url;
    String previouspage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(DasboardActivity.this, getWindow());

        setContentView(R.layout.activity_dasboard);
        mTracker = AppController.getDefaultTracker();
        int themeColor = ContextCompat.getColor(DasboardActivity.this, R.color.color_orange);
        Bundle extras = getIntent().getExtras();
        previouspage ="";
        if (extras != null) {
             // Stays "" when there are no extras; a bundle without the key gives null, which the
             // equals check in onClick treats as "not YES".
             previouspage = extras.getString(DIRECT_PROFILE);
        }

        // Only the first matching scheme is applied; with none set, the orange default themeColor
        // is kept and the layout's own colours stay.
        if (Settings.getIsBlackAndWhite()) {
            themeColor = ContextCompat.getColor(this, android.R.color.black);
            ((ImageView) findViewById(R.id.iv_background)).setBackgroundColor(ContextCompat.getColor(DasboardActivity.this, android.R.color.black));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(DasboardActivity.this, android.R.color.white));
            ((TextView) findViewById(R.id.tv_personal)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_white));
            ((TextView) findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_white));
            ((TextView) findViewById(R.id.tv_profile)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_white));
            ((TextView) findViewById(R.id.tv_tickets)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_white));
            ((TextView) findViewById(R.id.tv_logout)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_tickets)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((ImageView) findViewById(R.id.img_profile)).setColorFilter(AppUtils.applywhiteFilter());
        } else if (Settings.getIsWhitwAndBlack()) {
            themeColor = ContextCompat.getColor(this, R.color.color_black);
            ((ImageView) findViewById(R.id.iv_background)).setBackgroundColor(ContextCompat.getColor(DasboardActivity.this, android.R.color.white));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(DasboardActivity.this, android.R.color.black));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            ((TextView) findViewById(R.id.tv_personal)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_profile)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_tickets)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_logout)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((ImageView) findViewById(R.id.img_profile)).setColorFilter(AppUtils.applyblackFilter());
            ((TextView) findViewById(R.id.tv_tickets)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));

            ((TextView) findViewById(R.id.tv_myticket)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((ImageView) findViewById(R.id.img_myticket23)).setColorFilter(AppUtils.applyblackFilter());

            ((ImageView) findViewById(R.id.img_edithead)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView) findViewById(R.id.img_bookticket)).setImageResource(R.drawable.bordercircle_white);
            ((TextView) findViewById(R.id.tv_volunteer)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_bookservice)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_bookticket)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_black));

        } else if (Settings.getIsBlueAndYellow()) {
            themeColor = ContextCompat.getColor(this, R.color.color_yellow);
            ((ImageView) findViewById(R.id.iv_background)).setBackgroundColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_yellow));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_blue));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());

            ((ImageView) findViewById(R.id.img_profile)).setColorFilter(AppUtils.applyblackFilter());



            ((ImageView) findViewById(R.id.img_edithead)).setColorFilter(AppUtils.applyblackFilter());
            ((TextView) findViewById(R.id.tv_logout)).setBackgroundResource(R.drawable.bluerandcornered);
            ((TextView) findViewById(R.id.tv_logout)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_yellow));
            ((ImageView) findViewById(R.id.img_bookticket23)).setColorFilter(AppUtils.applyblackFilter());
            ((TextView) findViewById(R.id.tv_tickets)).setTextColor(ContextCompat.getColor(DasboardActivity.this, R.color.color_blue));
        }

        // Uses the themeColor picked by the scheme branch above.
        AppUtils.changeStatusBarColor(this, themeColor);

        booking_url = Settings.getPrefsForuserBookingUrl();

        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.tv_profile).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.btn_myticket).setOnClickListener(this);
        btn_bookticket = (Button) findViewById(R.id.btn_bookticket);
        btn_bookticket.setOnClickListener(this);
        tv_personal = (TextView) findViewById(R.id.tv_personal);
        tv_name = (TextView) findViewById(R.id.tv_name);
        topOrderList = new ArrayList<>();
        // The dialog is shown before the request starts; onResponse and onErrorResponse each
        // dismiss it.
        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();
        WebServices.getRecentOrders(this, this);
    }

    /**
     * Sums twice each row's measured height, then adds one divider per gap between rows. Example:
     * 3 rows measuring 40 px with a 5 px divider give 3 × 80 + 5 × 2 = 250 px.
     */
    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Measuring with unspecified specs (0, 0) lets each row report its natural height.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight() * 2;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + ((listView.getDividerHeight()) * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so profile changes saved in
        // EditProfileActivity show up here.
        tv_name.setText(Settings.getPrefsForuserFname() + " " + Settings.getPrefsForuserLname());
        tv_personal.setText(Settings.getPrefsForuserEmail() + "\n" + Settings.getPrefsForuserMobile() + "\n" + Settings.getPrefsForuserCountryname());

        mTracker.setScreenName("Dashboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Reached when the screen was opened with DIRECT_PROFILE set to
                // DIRECT_PROFILE_YES; MainActivity is started before this screen is closed.
                if(DIRECT_PROFILE_YES.equals(previouspage)) {
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
                else {
                    finish();
                }
                break;
            case R.id.tv_profile:
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                // Logout clears the stored user, opens MainActivity and closes this screen, so
                // back does not return to the logged-out user's profile.
                Settings.clearUser();
                startActivity(new Intent(DasboardActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.btn_myticket:
                Intent intentOrderList = new Intent(this, OrderListActivity.class);
                startActivity(intentOrderList);
                break;
            case R.id.btn_bookticket:
                Intent intentOrder = new Intent(this, BookTicketWebActivity.class);
                // The booking URL is read from Settings at click time and passed under the
                // "EXTRA_BOOKING_URL" key.
                intentOrder.putExtra("EXTRA_BOOKING_URL", Settings.getPrefsForuserBookingUrl());
                startActivity(intentOrder);
                break;
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((TextView) findViewById(R.id.tv_tickets)).setVisibility(View.VISIBLE);
        // A failure that arrives after the user has left (possible on a retry, which shows no
        // progress dialog) shows no dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The dialog text comes from NetworkManager.getMessage; the retry button repeats the
        // request with this activity as both listeners again.
        String message = NetworkManager.getMessage(error);
        AppUtils.showInfoDialogue(this, getString(R.string.error), message,
                getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebServices.getRecentOrders(DasboardActivity.this, DasboardActivity.this);
                    }
                });
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        RequestResult result = RequestResult.toObject(response.toString());
        // Only a result that reports OK is parsed; otherwise the dialog is dismissed and nothing
        // else on screen changes.
        if (result.isOK()) {
            JsonObject objResult = result.getValue().getAsJsonObject();
            JsonArray orders = objResult.get("results").getAsJsonArray();

            try {

                List<OrderFirst> firstOrderList = new ArrayList<>();
                if (orders != null) {

                    for (int i = 0; i < orders.size(); i++) {
                        LinkedHashMap<String, List<DetailThird>> thirdLevel = new LinkedHashMap<>();
                        JsonObject orderJson = (JsonObject) orders.get(i);
                        // Missing fields fall back to "" except pnr and total_amount, which fall
                        // back to "-".
                        OrderFirst ord = new OrderFirst(orderJson.has("id") ? orderJson.get("id").getAsString() : "",
                                orderJson.has("type") ? orderJson.get("type").getAsString() : "",
                                orderJson.has("status") ? orderJson.get("status").getAsString() : "",
                                orderJson.has("pnr") ? orderJson.get("pnr").getAsString() : "-",
                                orderJson.has("transaction_date") ? orderJson.get("transaction_date").getAsString() : "",
                                orderJson.has("total_amount") ? orderJson.get("total_amount").getAsString() : "-");
                        firstOrderList.add(ord);

                        // Each of "adult" and "child", when present, is cast to an object; a value
                        // of another JSON type throws, and the catch below then shows tv_tickets.
                        JsonObject adultob = orderJson.has("adult") ? (JsonObject) orderJson.get("adult") : null;
                        JsonObject childob = orderJson.has("child") ? (JsonObject) orderJson.get("child") : null;
                        List<TicketSecond> secondList = new ArrayList<>();

                        // A ticket group is added only when its "details" array has at least one
                        // entry; an empty or missing array adds no second- or third-level rows for
                        // that group.
                        if (adultob != null && adultob.has("details") && adultob.get("details").getAsJsonArray() != null
                                && adultob.get("details").getAsJsonArray().size() > 0) {
                            String type = "";
                            int color = 0;
                            int img = 0;
                            // The check ignores case: "Safari Combo Adult" lowercases to "safari
                            // combo adult", contains "combo" and is tagged TICKET_COMBO with the
                            // combo colour and image. Without product_name the type stays "" and
                            // the colour and image stay 0.
                            if (adultob.has("product_name") && adultob.get("product_name").getAsString().toLowerCase().contains("combo".toLowerCase())) {
                                type = TICKET_COMBO;
                                color = R.color.color_comboticket;
                                img = R.drawable.comboticket;
                            } else if (adultob.has("product_name") && !adultob.get("product_name").getAsString().toLowerCase().contains("combo".toLowerCase())) {
                                type = TICKET_ADULT;
                                color = R.color.color_adultticket;
                                img = R.drawable.adultticket;
                            }

                            // With no product_name, the row's name becomes the order index as
                            // text, so order 2 gets "2"; this name is also the key into
                            // thirdLevel.
                            TicketSecond adticket = new TicketSecond(adultob.has("count") ? adultob.get("count").getAsString() : "",
                                    adultob.has("product_name") ? adultob.get("product_name").getAsString() : ("" + i),
                                    color, img, type);
                            secondList.add(adticket);

                            List<DetailThird> thirdList = new ArrayList<>();
                            JsonArray details = adultob.has("details") ? adultob.get("details").getAsJsonArray() : null;
                            if (details != null) {
                                for (int k = 0; k < details.size(); k++) {
                                    JsonObject detailJson = (JsonObject) details.get(k);
                                    // Each detail row gets the group's colour so it matches its
                                    // parent row.
                                    DetailThird detob = new DetailThird(detailJson.has("id") ? detailJson.get("id").getAsString() : "",
                                            detailJson.has("media_codes") ? detailJson.get("media_codes").getAsString() : "",
                                            detailJson.has("qr_code") ? detailJson.get("qr_code").getAsString() : "", color);

                                    thirdList.add(detob);
                                }
                                // Keyed by product name in a LinkedHashMap, so rows keep insertion
                                // order; if the child group has the same name, its put below
                                // replaces the adult list.
                                thirdLevel.put(adticket.product_name, thirdList);
                            }
                        }
                        if (childob != null && childob.has("details") && childob.get("details").getAsJsonArray() != null
                                && childob.get("details").getAsJsonArray().size() > 0) {

                            String type = "";
                            int color = 0;
                            int img = 0;
                            // Same rules as the adult group, but a name without "combo" is tagged
                            // TICKET_CHILD with the child colour and image.
                            if (childob.has("product_name") && childob.get("product_name").getAsString().toLowerCase().contains("combo".toLowerCase())) {
                                type = TICKET_COMBO;
                                color = R.color.color_comboticket;
                                img = R.drawable.comboticket;
                            } else if (childob.has("product_name") && !childob.get("product_name").getAsString().toLowerCase().contains("combo".toLowerCase())) {
                                type = TICKET_CHILD;
                                color = R.color.color_childticket;
                                img = R.drawable.childticket;
                            }
                            TicketSecond chticket = new TicketSecond(childob.has("count") ? childob.get("count").getAsString() : "",
                                    childob.has("product_name") ? childob.get("product_name").getAsString() : ("" + i),
                                    color, img, type);
                            secondList.add(chticket);
                            List<DetailThird> thirdList = new ArrayList<>();
                            JsonArray details = childob.has("details") ? childob.get("details").getAsJsonArray() : null;
                            if (details != null) {
                                for (int k = 0; k < details.size(); k++) {
                                    JsonObject detailJson = (JsonObject) details.get(k);
                                    DetailThird detob = new DetailThird(detailJson.has("id") ? detailJson.get("id").getAsString() : "",
                                            detailJson.has("media_codes") ? detailJson.get("media_codes").getAsString() : "",
                                            detailJson.has("qr_code") ? detailJson.get("qr_code").getAsString() : "", color);

                                    thirdList.add(detob);
                                }
                                thirdLevel.put(chticket.product_name, thirdList);
                            }
                        }
                        // One entry per order is appended to each list, even when empty, so index
                        // i in secondLevel and data keeps matching order i in firstOrderList.
                        secondLevel.add(secondList);
                        data.add(thirdLevel);
                    }

                }
                // topOrderList is replaced only when at least one order was parsed; an empty
                // result keeps tv_tickets visible and builds no adapter.
                if (firstOrderList.size() > 0) {
                    ((TextView) findViewById(R.id.tv_tickets)).setVisibility(View.GONE);
                    topOrderList = firstOrderList;
                    Log.d("", "top level=" + topOrderList.get(0).id);
                    setUpAdapter();

                } else {
                    ((TextView) findViewById(R.id.tv_tickets)).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ((TextView) findViewById(R.id.tv_tickets)).setVisibility(View.VISIBLE);

            }

        }

    }

    private void setUpAdapter() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandible_listview);
        // Removing the child indicator and setting white 5 px dividers happens before the adapter
        // is attached.
        expandableListView.setChildIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.color.color_white));
        expandableListView.setDivider(getResources().getDrawable(R.color.color_white));
        expandableListView.setDividerHeight(5);

        // The adapter receives the three parallel lists, so their sizes and order must match
        // topOrderList.
        ThreeLevelListAdapter threeLevelListAdapter = new ThreeLevelListAdapter(DasboardActivity.this, topOrderList, secondLevel, data, this);
        expandableListView.setAdapter(threeLevelListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;

            }
        });

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
