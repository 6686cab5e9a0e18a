// Stand-in for the Alibaba Cloud feedback SDK's usage statistics (not on Maven Central): the
// records are only written to the log.
package app.stats;

import android.util.Log;

public class FeedbackStats {

    public static void recordView(String name) {
        Log.d("FeedbackStats", name);
    }

    public static void recordValue(String name, String value) {
        Log.d("FeedbackStats", name + "=" + value);
    }
}
