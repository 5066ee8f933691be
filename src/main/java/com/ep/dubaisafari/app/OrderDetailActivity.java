/*
 * Shows one order's details. onCreate reads the order id from EXTRA_QID, shows a progress dialog
 * and requests the details, with this activity as both success and error listener. onResponse
 * parses the reply into a RequestResult and, if it is OK, into an OrderItemDetail that fills the
 * list and summary fields; any other result goes through onErrorResponse. Errors show a dialog
 * whose retry button sends the same request again.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.adapters.OrderDetailCustomAdapter;
import com.ep.dubaisafari.models.OrderItemDetail;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;

import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the order id that is passed to WebServices.getOrdersDetails.
     */
    public static final String EXTRA_QID = "EXTRA_QID";

    private ProgressDialog progressDialog;

    private TextView tvStatus, tvCreatedOn, tvOrderStatus, tvPNR, tvTotalAmount;
    private ListView listView;

    /**
     * Set on each OK response; onItemClick reads rows from it by list position.
     */
    private OrderItemDetail orderItemDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_order_detail);

        findViewById(R.id.iv_back).setOnClickListener(this);

        AppUtils.changeStatusBarColor(this, ContextCompat.getColor(this, R.color.color_orange));

        ImageView ivActionBar = (ImageView) findViewById(R.id.iv_action_bar);

        // Only the black-and-white theme changes the bar colour; the status bar stays orange
        // either way.
        if (Settings.getIsBlackAndWhite()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        } else {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_orange));
        }

        listView = (ListView) findViewById(R.id.list_view);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvCreatedOn = (TextView) findViewById(R.id.tv_created_on);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvPNR = (TextView) findViewById(R.id.tv_pnr);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);

        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();

        String qid = getIntent().getStringExtra(EXTRA_QID);
        WebServices.getOrdersDetails(qid, this, this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
        }
    }

    /**
     * Dismisses the dialog so it does not outlive the window, then sets it to null so that late
     * network callbacks skip their dismiss.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // A reply that arrives after the user has left shows no dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        String message = NetworkManager.getMessage(error);
        AppUtils.showInfoDialogue(this, getString(R.string.error), message, getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The id is read again from the intent, so every retry asks for the same order.
                String qid = getIntent().getStringExtra(EXTRA_QID);
                WebServices.getOrdersDetails(qid, OrderDetailActivity.this, OrderDetailActivity.this);
            }
        });
    }

    @Override
    public void onResponse(JSONObject response) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Parses the raw reply text; result.getValue() is then parsed a second time as the order
        // detail.
        RequestResult result = RequestResult.toObject(response.toString());

        // Views are filled only for an OK result. Any other result is shown as an error, with the
        // same retry.
        if (result.isOK()) {
            orderItemDetail = OrderItemDetail.toObject(result.getValue());

            listView.setAdapter(new OrderDetailCustomAdapter(this, orderItemDetail.results));
            listView.setOnItemClickListener(this);

            tvOrderStatus.setText(orderItemDetail.status);

            // An empty result list shows tvStatus; any rows hide it.
            if (orderItemDetail.results.size() > 0) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
            }

            // Optional fields are hidden when empty. A total_amount of 150, for example, shows as
            // the label, a colon, then 150 AED.
            if (!TextUtils.isEmpty(orderItemDetail.pnr)) {
                tvPNR.setText(getString(R.string.pnr) + ": " + orderItemDetail.pnr);
            } else {
                tvPNR.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderItemDetail.total_amount)) {
                tvTotalAmount.setText(getString(R.string.total_amount) + ": " + orderItemDetail.total_amount + " AED");
            } else {
                tvTotalAmount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderItemDetail.transaction_datetime)) {
                tvCreatedOn.setText(orderItemDetail.transaction_datetime);
            } else {
                tvCreatedOn.setVisibility(View.GONE);
            }
        } else {
            // A blank VolleyError sends a non-OK reply to the same error dialog and retry.
            onErrorResponse(new VolleyError());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OrderItemDetail.OrderItemDetailRow orderDetailRow = orderItemDetail.results.get(position);
    }
}
