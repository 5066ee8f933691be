/*
 * Fetches the user's orders in onCreate behind a progress dialog, with the activity itself
 * receiving Volley's success and error callbacks. onResponse replaces the orders field and sets a
 * new OrderCustomAdapter over that same list, so positions in onItemClick index exactly the rows
 * shown. An error offers a retry that resends the same request, and onDestroy dismisses and clears
 * the dialog so callbacks that arrive later leave it alone.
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
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.OrderCustomAdapter;
import com.ep.dubaisafari.models.OrderItem;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's orders (getOrders, value.results[]). A row opens OrderDetailActivity with the
 * order's qid; tv_status shows when there are no orders.
 */
public class OrderListActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, AdapterView.OnItemClickListener {

    private ProgressDialog progressDialog;
    private ListView listView;
    private View tvStatus;
    /**
     * Replaced whole on each response rather than changed in place, keeping it in step with the
     * adapter built from it.
     */
    private List<OrderItem> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_order_list);
        AccessibilityActivity.setUpHeader(this, R.string.screen_my_orders, ContextCompat.getColor(this, R.color.color_orange));
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // Looked up before the list has rows: list_item_order has a tv_status of its own.
        tvStatus = findViewById(R.id.tv_status);

        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        // Shown before the request is sent; each callback dismisses it.
        progressDialog.show();
        WebServices.getOrders(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Late Volley callbacks see null and skip the dialog.
        progressDialog = null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String message = NetworkManager.getMessage(error);
        // Retry reuses the same dialog and sends the same request; after onDestroy the dialog is
        // null, so only the request goes out.
        AppUtils.showInfoDialogue(this, getString(R.string.error), message, getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
                WebServices.getOrders(OrderListActivity.this, OrderListActivity.this);
            }
        });
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The body is parsed again from its string form into the app's result wrapper.
        RequestResult result = RequestResult.toObject(response.toString());
        // A non-OK answer, or one without a results array, counts as no orders.
        orders = new ArrayList<>();
        if (result.isOK()) {
            // A missing or malformed results value throws here and leaves the empty list, which
            // then shows tv_status.
            try {
                orders = OrderItem.toObjectArray(result.getValue().getAsJsonObject().get("results").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh adapter per response, so a retry's answer fully replaces the old rows.
        listView.setAdapter(new OrderCustomAdapter(this, orders));
        tvStatus.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The qid is the only extra the detail screen receives; position indexes the list the
        // adapter was built on.
        intent.putExtra(OrderDetailActivity.EXTRA_QID, orders.get(position).qid);
        startActivity(intent);
    }
}
