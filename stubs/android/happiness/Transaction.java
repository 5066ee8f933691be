// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load). The transaction block of a vote; fields
// never set are left out of the JSON.
package happiness;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction {
    private String gessEnabled;
    private String notes;
    private String serviceDescription;
    private String channel;
    private String serviceCode;
    private String transactionID;

    public void setGessEnabled(String gessEnabled) {
        this.gessEnabled = gessEnabled;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .putOpt("gessEnabled", gessEnabled)
                .putOpt("notes", notes)
                .putOpt("serviceDescription", serviceDescription)
                .putOpt("channel", channel)
                .putOpt("serviceCode", serviceCode)
                .putOpt("transactionID", transactionID);
    }
}
