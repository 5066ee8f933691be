/*
 * Builds and queues requests to one remote park service. Each public request method reads the
 * current language from Settings and wraps KEY, that language code and one remote method name in a
 * RequestParent. Some methods then add call-specific fields under the nested "request" object. The
 * JSON body is posted to the single BASE_URL through NetworkManager's shared Volley queue. Nothing
 * is returned: results and failures arrive later on the caller's Response.Listener or
 * Response.ErrorListener. getIP is the one synchronous helper, producing a dotted address string a
 * caller can hand to doRating.
 */
package com.ep.dubaisafari.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ep.dubaisafari.models.RequestParent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Final and all-static, with no instance state; the only shared state is these constants plus
 * whatever Settings and NetworkManager hold, so methods can be called in any order.
 */
public final class WebServices {

    /**
     * The system property "parkservice.url" points the app at another server, such as the
     * stand-in park API of a local run or test.
     */
    private static final String BASE_URL = System.getProperty("parkservice.url", "https://parkservice.example/api/v2/");

    /**
     * Passed as the first RequestParent argument in every request method below, so it travels
     * inside each request body rather than in a header or the URL.
     */
    private static final String KEY = "YOUR_API_KEY";
    /**
     * Every request posts to the same BASE_URL, so this method-name string, handed to
     * RequestParent, is the only thing in a body that tells one remote operation from another. A
     * typo here reaches the server unchanged.
     */
    private static final String METHOD_GET_COUNTRYPULLDOWN = "getCountryPullDown";
    private static final String METHOD_GET_LOGINCHECK = "loginCheck";
    private static final String METHOD_GET_DOREGISTER = "doRegister";
    private static final String METHOD_GET_DOUPDATEPROFILE = "doUpdateProfile";
    private static final String METHOD_GET_FORGOTPSWRD = "forgotPswrd";

    private static final String METHOD_GET_HOME_BANNERS = "getHomeBanner";
    private static final String METHOD_GET_SEARCH_RESULTS = "doSearch";
    private static final String METHOD_GET_SETTINGS = "settings";
    private static final String METHOD_GET_EDUCATION = "getEducation";
    private static final String METHOD_GET_LIST_SPECIALSTORIES = "listSpecialStories";
    private static final String METHOD_GET_LIST_VILLAGES = "listVillagesSafari";
    private static final String METHOD_GET_LIST_ANIMALS = "listAnimals";
    private static final String METHOD_GET_LIST_STAFF = "listStaff";
    private static final String METHOD_GET_PLAN_YOUR_VISIT = "getPlanYourVisit";

    private static final String METHOD_GET_EXPLORER = "getExplorer";

    private static final String METHOD_GET_GUID = "getGuid";

    private static final String METHOD_GET_ORDERS = "getOrders";
    /**
     * Public, unlike most names here; getRecentOrders and getTickets below use them too, so
     * changing either value changes both the request and any outside code reading the constant.
     */
    public static final String METHOD_GET_RECENTORDERS = "getRecentOrders";
    public static final String METHOD_GET_TICKETS = "getTickets";
    private static final String METHOD_GET_ORDER_DETAILS = "getOrderDetails";

    private static final String METHOD_GET_NEWS_EVENTS = "getNewsEvents";
    private static final String METHOD_GET_NEWS_EVENTS_PER_DAY = "getNewsEventsPerDay";

    private static final String METHOD_GET_DORATING = "doRating";
    /**
     * Not referenced in this file; doRating forwards whatever category string it receives without
     * comparing it to these values.
     */
    public static final String METHOD_GET_DORATING_CATSTAFF = "staff";
    public static final String METHOD_GET_DORATING_CATVILLAGESAFARI = "villages_safari";

    /**
     * Sends the stored GUID so the server can pick this user's recent orders; the GUID is read
     * from Settings at call time, so a later change does not affect an already queued request.
     */
    public static void getRecentOrders(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String guid = Settings.getGUID();
        // Only LANGUAGE_ARABIC maps to "ar"; every other language setting falls back to "en". The
        // same mapping repeats in each request method.
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_RECENTORDERS);
        try {
            // Round-trips RequestParent through a string so fields can be added. If its JSON has
            // no "request" object, getJSONObject throws JSONException, the catch below runs,
            // nothing is queued and neither listener is ever called.
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("guid",guid);
            // The null jsonRequest argument is fine because getBody is overridden.
            // JsonObjectRequest still parses the response into a JSONObject for the listener and
            // sends the JSON content type with UTF-8.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    // String.getBytes uses the platform default charset, which is UTF-8 on Android
                    // and matches the declared content type; this matters for Arabic text. The
                    // body is re-serialized from the captured object each time Volley asks for it.
                    return jsonObject.toString().getBytes();
                }
            };
            // Hands the request to the shared queue and returns at once; the response arrives
            // later on the listener.
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            // The only handling of a build failure is a printed stack trace; the caller gets no
            // callback and cannot tell the call failed.
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getRecentOrders, differing only in the remote method name: the body carries
     * the stored GUID under "request".
     */
    public static void getTickets(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String guid = Settings.getGUID();
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_TICKETS);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("guid",guid);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no network is available, otherwise a dotted IPv4 string from
     * Wi-Fi or whatever NetworkManager reports for a mobile connection.
     */
    public static String getIP(Context context) {
        String ip="";
        if (NetworkManager.isNetworkAvailable(context)) {
            if (NetworkManager.isWiFiConnected(context)) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                // WifiInfo packs the IPv4 address with its first octet in the lowest byte, so the
                // shifts below read octets from low to high.
                int ipAddress = wifiInfo.getIpAddress();
                ip = String.format(Locale.US, "%d.%d.%d.%d",
                        (ipAddress & 0xff),
                        (ipAddress >> 8 & 0xff),
                        (ipAddress >> 16 & 0xff),
                        (ipAddress >> 24 & 0xff));
            } else{
                //mobile network connected
               ip = NetworkManager.getLocalIpAddress(context);
            }
        }
        return ip;
    }

    /**
     * All four values, rating included, are strings sent as given with no validation. No GUID is
     * added, so the caller-supplied ip is the only client-identifying field in this body.
     */
    public static void doRating(String category, String id, String ip, String rating, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_DORATING);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            // Each put re-fetches the same nested object, so the four fields land side by side in
            // "request"; their order does not matter to the JSON.
            jsonObject.getJSONObject("request").put("category",category);
            jsonObject.getJSONObject("request").put("id",id);
            jsonObject.getJSONObject("request").put("ip",ip);
            jsonObject.getJSONObject("request").put("rating",rating);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the username and password under "request" with no GUID.
     */
    public static void doLogin(String username, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_LOGINCHECK);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("username",username);
            jsonObject.getJSONObject("request").put("password",password);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Always sends all seven fields, empty strings included. This call uses the key
     * "country_of_residence", while the profile calls below use "countryOfResidence"; the server
     * only sees the exact key strings.
     */
    public static void doSignUp(String firstName, String lastName, String mobile, String uid, String email, String password,String country_of_residence, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_DOREGISTER);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("firstName",firstName);
            jsonObject.getJSONObject("request").put("lastName",lastName);
            jsonObject.getJSONObject("request").put("email",email);
            jsonObject.getJSONObject("request").put("password",password);
            jsonObject.getJSONObject("request").put("mobile",mobile);
            jsonObject.getJSONObject("request").put("uid",uid);
            jsonObject.getJSONObject("request").put("country_of_residence",country_of_residence);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts to the same remote method as doUpdateProfile but always sends all five fields, even
     * empty ones. An empty city therefore goes out as "city":"" instead of being left out.
     */
    public static void doSignUpStep2(String countryOfResidence, String city, String age, String nationality, String uid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_DOUPDATEPROFILE);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("countryOfResidence",countryOfResidence);
            jsonObject.getJSONObject("request").put("city",city);
            jsonObject.getJSONObject("request").put("age",age);
            jsonObject.getJSONObject("request").put("nationality",nationality);
            jsonObject.getJSONObject("request").put("uid",uid);


            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is added only when non-empty, so an empty string leaves that key out. For
     * example, if only uid "42" and city "x" are non-empty, "request" gains just those two keys. A
     * null argument throws NullPointerException; the JSONException handler does not catch it, so
     * it reaches the caller before anything is queued.
     */
    public static void doUpdateProfile(final String firstName, final String lastName, final String mobile, final String uid, final String email, final String password,final String oldPassword, final String countryOfResidence, final String city, final String age, final String nationality, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_DOUPDATEPROFILE);

        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            if(firstName.length()>0) jsonObject.getJSONObject("request").put("firstName", firstName);
            if(lastName.length()>0) jsonObject.getJSONObject("request").put("lastName", lastName);
            if(email.length()>0) jsonObject.getJSONObject("request").put("email", email);
            if(password.length()>0) jsonObject.getJSONObject("request").put("password", password);

            // oldPassword is checked apart from password, so either can be sent without the other.
            if(oldPassword.length()>0) jsonObject.getJSONObject("request").put("oldPassword", oldPassword);

            if(mobile.length()>0) jsonObject.getJSONObject("request").put("mobile", mobile);
            // uid is conditional here too, so an empty uid produces a body with no uid key at all.
            if(uid.length()>0) jsonObject.getJSONObject("request").put("uid", uid);


            if(countryOfResidence.length()>0) jsonObject.getJSONObject("request").put("countryOfResidence", countryOfResidence);
            if(city.length()>0) jsonObject.getJSONObject("request").put("city", city);
            if(age.length()>0) jsonObject.getJSONObject("request").put("age", age);
            if(nationality.length()>0) jsonObject.getJSONObject("request").put("nationality", nationality);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Sends only the email under "request"; no GUID or other identifier is added.
     */
    public static void doForgotPassword(String email, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_FORGOTPSWRD);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("email",email);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs no extra fields, so there is no parse and no try/catch. RequestParent is final so the
     * anonymous request can capture it. toJson runs only when Volley builds the HTTP body, and
     * again on each later getBody call.
     */
    public static void getCountries(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_COUNTRYPULLDOWN);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Same field-free shape as getCountries; only the remote method name differs.
     */
    public static void getHomeBanners(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_HOME_BANNERS);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Same field-free shape; the settings response goes straight to the caller's listener.
     */
    public static void getSettings(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_SETTINGS);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Same field-free shape as getCountries, selecting the education method.
     */
    public static void getEducation(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_EDUCATION);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Same field-free shape, selecting the special stories list.
     */
    public static void getListSpecialStories(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_LIST_SPECIALSTORIES);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Same field-free shape, selecting the villages list.
     */
    public static void getListVillages(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_LIST_VILLAGES);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Same field-free shape, selecting the animals list.
     */
    public static void getListAnimals(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_LIST_ANIMALS);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Same field-free shape, selecting the staff list.
     */
    public static void getListStaff(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_LIST_STAFF);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Same field-free shape, selecting the plan-your-visit content.
     */
    public static void getPlanYourVisit(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_PLAN_YOUR_VISIT);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Same field-free shape, selecting the explorer content.
     */
    public static void getExplorer(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_EXPLORER);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Sends no GUID, unlike the order calls. Nothing here saves the response, so whatever
     * Settings.getGUID later returns depends on code outside this method.
     */
    public static void getGuid(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        final RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_GUID);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return requestParent.toJson().getBytes();
            }
        };
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the stored GUID exactly as getRecentOrders does, only with a different remote method
     * name.
     */
    public static void getOrders(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String guid = Settings.getGUID();
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_ORDERS);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("guid",guid);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The date string is sent exactly as passed, so its format must already match what the server
     * expects. The language is logged under tag "webservices" before the request is built.
     */
    public static void getNewsEvents(final String date, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        Log.d("webservices","---events lang="+language );
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_NEWS_EVENTS);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("date",date);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same body shape as getNewsEvents, with date under "request", but selects the
     * per-day method and logs nothing.
     */
    public static void getNewsEventsPerDay(final String date, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";

        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_NEWS_EVENTS_PER_DAY);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("date",date);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both the stored GUID and the caller's qid.
     */
    public static void getOrdersDetails(String qid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String guid = Settings.getGUID();
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_ORDER_DETAILS);
        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            // getJSONObject returns the nested instance itself, not a copy, so the puts below
            // change jsonObject and appear in the body.
            final JSONObject requestJsonObject = jsonObject.getJSONObject("request");
            requestJsonObject.put("guid",guid);
            requestJsonObject.put("qid",qid);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The search text goes under the key "word" unchanged; an empty string is still sent and not
     * rejected here.
     */
    public static void getSearchDetails(String search, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String language = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? "ar" : "en";
        RequestParent requestParent = new RequestParent(KEY, language, METHOD_GET_SEARCH_RESULTS);

        try {
            final JSONObject jsonObject = new JSONObject(requestParent.toJson());
            jsonObject.getJSONObject("request").put("word",search);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL, null, listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return jsonObject.toString().getBytes();
                }
            };
            NetworkManager.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
