// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load). The header block of a vote; fields never
// set (the micro-app ones outside WITH_MICROAPP) are left out of the JSON.
package happiness;

import org.json.JSONException;
import org.json.JSONObject;

public class Header {
    private String timeStamp;
    private String serviceProvider;
    private String themeColor;
    private String microApp;
    private String microAppDisplay;

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setMicroApp(String microApp) {
        this.microApp = microApp;
    }

    public void setMicroAppDisplay(String microAppDisplay) {
        this.microAppDisplay = microAppDisplay;
    }

    String getTimeStamp() {
        return timeStamp;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .putOpt("timeStamp", timeStamp)
                .putOpt("serviceProvider", serviceProvider)
                .putOpt("themeColor", themeColor)
                .putOpt("microApp", microApp)
                .putOpt("microAppDisplay", microAppDisplay);
    }
}
