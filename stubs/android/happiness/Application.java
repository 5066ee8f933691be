// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load). The application block of a vote; fields
// never set are left out of the JSON.
package happiness;

import org.json.JSONException;
import org.json.JSONObject;

public class Application {
    private final String applicationID;
    private final String url;
    private final String type;
    private final String platform;
    private String notes;

    /** For example ("DubaiNow", "http://mpay.qa.adeel.dubai.ae", "SMARTAPP", "ANDROID"). */
    public Application(String applicationID, String url, String type, String platform) {
        this.applicationID = applicationID;
        this.url = url;
        this.type = type;
        this.platform = platform;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .putOpt("applicationID", applicationID)
                .putOpt("url", url)
                .putOpt("type", type)
                .putOpt("platform", platform)
                .putOpt("notes", notes);
    }
}
