// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load). A vote: header, user, and either a
// transaction or an application block.
package happiness;

import org.json.JSONException;
import org.json.JSONObject;

public class VotingRequest {
    private Header header;
    private User user;
    private Transaction transaction;
    private Application application;

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    Header getHeader() {
        return header;
    }

    /** {"header":{..},"user":{},"transaction":{..}} or with "application":{..}; unset parts left out. */
    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .putOpt("header", header != null ? header.toJson() : null)
                .putOpt("user", user != null ? user.toJson() : null)
                .putOpt("transaction", transaction != null ? transaction.toJson() : null)
                .putOpt("application", application != null ? application.toJson() : null);
    }
}
