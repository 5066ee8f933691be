/*
 * Checks the helpers the network jobs share, without any screen. It covers how a Volley error
 * becomes a user message, when a parsed answer counts as OK, the JSON envelope every request
 * posts, and what clearing the user keeps. It also checks the date patterns both ways, the address
 * sent with a rating and the blue-and-yellow styling walk. The envelope test records each request
 * as it is queued and reads the bodies back by index, so its three calls must run in that order.
 */
package com.ep.dubaisafari;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the request envelope, answers, error texts, the user and dates. */
public class RulesTest extends AppTest {

    /**
     * Wraps a status and a UTF-8 body in a Volley ServerError, with the not-modified flag false, a
     * network time of 0 and an empty header list.
     */
    private static ServerError serverError(int status, String body) {
        return new ServerError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                false, 0, Collections.emptyList()));
    }

    @Test
    public void errorsMapToTheirTexts() {
        Context c = RuntimeEnvironment.getApplication();
        // A timeout and a 500 share the server-down text, while a missing connection has its own
        // text.
        assertEquals(c.getString(R.string.generic_server_down), NetworkManager.getMessage(new TimeoutError()));
        assertEquals(c.getString(R.string.no_internet), NetworkManager.getMessage(new NoConnectionError()));
        // A 422 answer shows the server's own error field, here Wrong key, instead of a stored
        // text; 403 and 404 map to fixed texts.
        assertEquals("Wrong key", NetworkManager.getMessage(serverError(422, "{\"error\":\"Wrong key\"}")));
        assertEquals(c.getString(R.string.forbidden), NetworkManager.getMessage(serverError(403, "")));
        assertEquals(c.getString(R.string.wrong_endpoint), NetworkManager.getMessage(serverError(404, "")));
        assertEquals(c.getString(R.string.generic_server_down), NetworkManager.getMessage(serverError(500, "")));
        // Errors with no rule of their own, such as auth and parse failures, fall back to the
        // generic text.
        assertEquals(c.getString(R.string.generic_error), NetworkManager.getMessage(new AuthFailureError()));
        assertEquals(c.getString(R.string.generic_error), NetworkManager.getMessage(new ParseError()));
    }

    @Test
    public void onlyStatus200IsOk() {
        // isOK looks only at status: 200 passes, 404 fails even with a full body, and a missing
        // status fails too.
        assertTrue(RequestResult.toObject("{\"status\":200,\"message\":\"OK\",\"value\":{}}").isOK());
        assertFalse(RequestResult.toObject("{\"status\":404,\"message\":\"Unknown\",\"value\":{}}").isOK());
        assertFalse(RequestResult.toObject("{\"message\":\"OK\",\"value\":{}}").isOK());
    }

    /** Every call posts {"key":..,"request":{"lang":..,"command":..,fields}}, in the app's language. */
    @Test
    public void envelopeCarriesKeyLanguageCommandAndFields() throws Exception {
        // Requests are taken when they are queued, before any answer, so list order is call order:
        // index 0 is login, 1 recent orders, 2 the profile update.
        List<Request<?>> sent = new ArrayList<>();
        NetworkManager.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == 0) { // RequestQueue.RequestEvent.REQUEST_QUEUED
                sent.add(request);
            }
        });
        // The GUID is stored before the calls so that getRecentOrders can carry it as its guid
        // field.
        Settings.setGUID("guid-1");
        WebServices.doLogin("jane@example.com", "secret123", r -> { }, e -> { });
        // Language 1 gives lang ar and 0 gives en, read as each request is built, so switching
        // between calls changes only the later requests.
        Settings.setLanguage(1);
        WebServices.getRecentOrders(r -> { }, e -> { });
        Settings.setLanguage(0);
        WebServices.doUpdateProfile("Jane", "", "", "guid-1", "", "", "", "", "Ajman", "", "", r -> { }, e -> { });

        // Each body is the posted JSON text. The URL is the one given to the run as the
        // parkservice.url system property.
        JSONObject login = new JSONObject(new String(sent.get(0).getBody(), StandardCharsets.UTF_8));
        assertEquals("YOUR_API_KEY", login.getString("key"));
        assertEquals(System.getProperty("parkservice.url"), sent.get(0).getUrl());
        JSONObject request = login.getJSONObject("request");
        assertEquals("en", request.getString("lang"));
        assertEquals("loginCheck", request.getString("command"));
        assertEquals("jane@example.com", request.getString("username"));
        assertEquals("secret123", request.getString("password"));

        request = new JSONObject(new String(sent.get(1).getBody(), StandardCharsets.UTF_8)).getJSONObject("request");
        assertEquals("ar", request.getString("lang"));
        assertEquals("getRecentOrders", request.getString("command"));
        assertEquals("guid-1", request.getString("guid"));

        // Empty profile fields are left out, so a field is never cleared by mistake.
        request = new JSONObject(new String(sent.get(2).getBody(), StandardCharsets.UTF_8)).getJSONObject("request");
        // Language was set back to 0 just before this call, so lang is en again although the
        // request before it was ar.
        assertEquals("en", request.getString("lang"));
        assertEquals("Ajman", request.getString("city"));
        assertEquals("Jane", request.getString("firstName"));
        assertFalse(request.has("lastName"));
        assertFalse(request.has("password"));
    }

    @Test
    public void clearUserLogsOutAndKeepsGuidAndEmail() {
        // Five values are stored and then cleared: the login flag drops to "0" and name and city
        // become empty, while email and GUID survive.
        Settings.setPrefsForuserLoggedin("1");
        Settings.setPrefsForuserFname("Jane");
        Settings.setPrefsForuserCity("Ajman");
        Settings.setPrefsForuserEmail("jane@example.com");
        Settings.setGUID("uid-7");
        Settings.clearUser();
        assertEquals("0", Settings.getPrefsForuserLoggedin());
        assertEquals("", Settings.getPrefsForuserFname());
        assertEquals("", Settings.getPrefsForuserCity());
        assertEquals("jane@example.com", Settings.getPrefsForuserEmail());
        assertEquals("uid-7", Settings.getGUID());
    }

    /** The day list's EXTRA_DATE parses back to the day that the month and day requests name. */
    @Test
    public void datesFormatAndParseInTheirPatterns() {
        // formatDate parses by a pattern and format prints by one: 20-12-2026 read as dd-MM-yyyy
        // prints as 2026-12, as 20-12-2026 again and as 2026-12-20.
        Date day = AppUtils.formatDate("20-12-2026", "dd-MM-yyyy");
        assertEquals("2026-12", AppUtils.format(day, "yyyy-MM"));
        assertEquals("20-12-2026", AppUtils.format(day, "dd-MM-yyyy"));
        assertEquals("2026-12-20", AppUtils.format(day, "yyyy-MM-dd"));
        // A text in another layout, here with slashes, does not parse and yields null rather than
        // an exception.
        assertNull(AppUtils.formatDate("2026/12/20", "dd-MM-yyyy"));
    }

    /** The address sent with a rating is one of this machine's own, not its octets reversed. */
    @Test
    public void ratingIpIsThisMachinesAddress() throws Exception {
        // getByInetAddress returns null when no interface of this machine holds the address, so
        // the check fails with the address as its message. getByName does no lookup for a literal
        // IP.
        String ip = WebServices.getIP(RuntimeEnvironment.getApplication());
        assertNotNull(ip, NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));
    }

    /** Blue and yellow: text turns blue, a button white on blue. */
    @Test
    public void blueAndYellowStylesTextAndButtonsApart() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout group = new LinearLayout(c);
        TextView label = new TextView(c);
        Button button = new Button(c);
        group.addView(label);
        group.addView(button);
        // Button extends TextView, so getting different results for the two shows the walk treats
        // buttons apart from plain text. The button's background must be a ColorDrawable or the
        // cast fails.
        AppUtils.applyBlueAndYellow(group, c);
        int blue = ContextCompat.getColor(c, R.color.color_blue);
        assertEquals(blue, label.getCurrentTextColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(blue, ((ColorDrawable) button.getBackground()).getColor());
    }
}
