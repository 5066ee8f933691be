// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load). Turns a vote into JSON, signs it and posts
// it into the app's WebView (the app's WebViewClient is left in place).
package happiness;

import android.util.Log;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class VotingManager {
    private static final String TAG = "VotingManager";
    private static String happinessUrl;

    public static void setHappinessUrl(String url) {
        happinessUrl = url;
    }

    // Posts to the stored URL a form-encoded (UTF-8) body with the fields
    //   json_payload      the request as JSON
    //   signature         lower-case hex HMAC-SHA256 of the JSON's UTF-8 bytes, keyed with the
    //                     secret's UTF-8 bytes
    //   client_id, service_provider, lang   as given
    //   timestamp         the header's time stamp
    // JavaScript and DOM storage are turned on for the voting page.
    public static void loadHappiness(WebView webView, VotingRequest request, String secret,
                                     String serviceProvider, String clientID, String lang) {
        try {
            String json = request.toJson().toString();
            String timeStamp = request.getHeader().getTimeStamp();
            String body = "json_payload=" + encode(json)
                    + "&signature=" + encode(sign(json, secret))
                    + "&client_id=" + encode(clientID)
                    + "&service_provider=" + encode(serviceProvider)
                    + "&lang=" + encode(lang)
                    + "&timestamp=" + encode(timeStamp);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            Log.i(TAG, "Posting vote to " + happinessUrl + ": " + json);
            webView.postUrl(happinessUrl, body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("Could not prepare the happiness vote", e);
        }
    }

    static String sign(String json, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(json.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
