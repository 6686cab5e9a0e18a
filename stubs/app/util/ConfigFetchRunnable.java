// Stand-in for the feedback-config fetch of the Alibaba Cloud feedback SDK (not on Maven Central).
// There is no feedback server in this build: the fetch only logs and records the failure.
package app.util;

import android.util.Log;

import java.util.Map;

import app.stats.FeedbackStats;

public class ConfigFetchRunnable implements Runnable {
    public final HttpClient http;
    public final Map<String, String> params;
    public final ConfigRequest request;

    public ConfigFetchRunnable(HttpClient http, Map<String, String> params, ConfigRequest request) {
        this.http = http;
        this.params = params;
        this.request = request;
    }

    @Override
    public void run() {
        Log.w("FeedbackAPI", "no feedback server, config not fetched");
        FeedbackStats.recordValue("perf_get_config", "fail");
    }
}
