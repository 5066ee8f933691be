/*
 * Keeps one process-wide Volley request queue and image loader, and turns Volley errors into
 * localized messages and dialogs. Init must be called first: it builds the single instance and
 * stores the application context in a static field that every static helper here reads for string
 * resources. Requests go through addToRequestQueue, which tags them so cancelPendingRequests can
 * drop them by tag. Failures arrive as VolleyError, which getMessage maps first by error type and
 * then, for server errors, by HTTP status. The connectivity and IP helpers do not depend on the
 * singleton.
 */
package com.ep.dubaisafari.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ep.dubaisafari.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * Volley network manager
 *
 */
public final class NetworkManager {
    /**
     * Default tag for queued requests; cancelPendingRequests(TAG) matches them because Volley
     * compares tags by reference and this is the one shared constant.
     */
    public static final String TAG = "VolleyPatterns";

    /**
     * Singleton, null until Init runs, so getInstance returns null before then.
     */
    private static NetworkManager mInstance;
    /**
     * Application context shared by the instance and all static error helpers; getMessage and both
     * dialog builders read it, so they need Init to have run.
     */
    private static Context mCtx;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * mCtx is assigned before getRequestQueue is called because that method builds the queue from
     * mCtx; the image loader then shares the same queue, with an in-memory bitmap cache sized by
     * LruBitmapCache.getCacheSize.
     */
    private NetworkManager(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();

        mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache(LruBitmapCache.getCacheSize(mCtx)));
    }

    /**
     * Only the first call builds the instance; later calls, even with another context, change
     * nothing. The application context is stored rather than the caller's context.
     */
    public static void Init(Context context) {
        if(mInstance == null) {
            mInstance = new NetworkManager(context.getApplicationContext());
        }
    }

    public static synchronized NetworkManager getInstance() {
        return mInstance;
    }

    /**
     * Creates the queue lazily on first use; the constructor already triggers this, so later calls
     * return that same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Replaces the request's retry policy with DefaultRetryPolicy(initial timeout 0 ms, 1 retry,
     * backoff multiplier 1) and tags it with TAG before queueing.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Unlike the one-argument form, this keeps the request's existing retry policy; a null or
     * empty tag falls back to TAG, so a request added with "" can be cancelled with TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued or in-flight request whose tag is this exact object; does nothing if no
     * queue exists.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Format the Volley error message
     */
    static public String getMessage(Object error) {
        // TimeoutError is tested first, so a timeout shows the server-down text. ServerError and
        // AuthFailureError are then resolved by status code, and NetworkError gives the
        // no-internet text. Anything else, including null, falls through to the generic text.
        if (error instanceof TimeoutError)
            return mCtx.getResources().getString(R.string.generic_server_down);
        else if (isServerProblem(error))
            return handleServerError(error);
        else if (isNetworkProblem(error))
            return mCtx.getResources().getString(R.string.no_internet);

        return mCtx.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to network
     */
    static private boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError);
    }

    /**
     * Determines whether the error is related to server
     */
    static private boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * retrieve the message from a response.
     */
    static private String handleServerError(Object err) {
        // The cast holds because the only caller reaches here after isServerProblem matched
        // ServerError or AuthFailureError, both VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        String message;
        NetworkResponse response = error.networkResponse;
        // Without a response there is no status to inspect, so the generic text is used.
        if (response != null) {
            switch (response.statusCode) {
                // For 401 and 422 the body is parsed as JSON and its "error" field is shown; for
                // example, a 422 body {"error":"Invalid date"} yields "Invalid date". If the body
                // is not JSON or lacks the field, the Volley error's own message is used instead.
                case 401:
                case 422:
                    // server might return error like this { "error": "Some error occured" }
                    try {
                        JSONObject jsonObj = new JSONObject(new String(response.data));
                        message = jsonObj.getString("error");
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = error.getMessage();
                    }
                    break;
                case 403: //forbidden
                    message = mCtx.getResources().getString(R.string.forbidden);
                    break;
                case 404: // page not found
                    message = mCtx.getResources().getString(R.string.wrong_endpoint);
                    break;
                // Any other status, such as 500 or 502, maps to the server-down text.
                default:
                    message = mCtx.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            message = mCtx.getResources().getString(R.string.generic_error);
        }
        return message;
    }



    /**
     * Builds a yes/no dialog on the application context whose text is the mapped message plus a
     * retry question; the caller's listener is passed after the yes and no labels, followed by
     * null.
     */
    public static AlertDialog getErrorDialogue(final VolleyError error,
                                               DialogInterface.OnClickListener listener) {
        String message = getMessage(error) + "\nDo you want to retry?";

        return AppUtils.getDialogue(
                mCtx,
                true,
                message,
                mCtx.getString(R.string.yes),
                mCtx.getString(R.string.no),
                listener,
                null
        );
    }

    /**
     * Shows the mapped message under the error title through AppUtils.showInfoDialogue and passes
     * the listener through; unlike getErrorDialogue, it adds no retry question and returns
     * nothing.
     */
    public static void showGeneralErrorDialogue(final VolleyError error,
                                                DialogInterface.OnClickListener listener) {
        String message = getMessage(error);

        AppUtils.showInfoDialogue(
                mCtx,
                mCtx.getString(R.string.error),
                message,
                "",
                listener
        );
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, for example in airplane mode,
     * so the null check comes first and yields false.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // isConnected() means an actual connection (wifi/lte), isAvailable = just adaptor turned on
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks only the Wi-Fi network type, so true means Wi-Fi is connected whether or not it is
     * the active network.
     */
    public static boolean isWiFiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first one that
     * is not loopback, whether IPv4 or IPv6. Returns "" if there is none or if enumeration throws
     * SocketException.
     */
    public static String getLocalIpAddress(Context context) {

        String ip = "";
        try {

            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces
                        .nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface
                        .getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress
                            .nextElement();

                    // first non-loopback address wins
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress();
                        Log.i(TAG, "***** Data IP=" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.toString());
        }
        return "";
    }


}
