// Stand-in for the Happiness Meter voting SDK (package happiness), which no registry serves:
// written from the app's own calls (MainActivity.load).
package happiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /** The current UTC time as yyyy-MM-dd'T'HH:mm:ss'Z' (ASCII digits whatever the app's locale). */
    public static String getUTCDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
