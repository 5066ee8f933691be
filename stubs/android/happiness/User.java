// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load). The voting user; the app sets nothing on it,
// so it is sent as an empty JSON object.
package happiness;

import org.json.JSONObject;

public class User {

    JSONObject toJson() {
        return new JSONObject();
    }
}
