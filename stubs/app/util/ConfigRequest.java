// Stand-in for the feedback-config request of the Alibaba Cloud feedback SDK (not on Maven
// Central): what a config fetch reports to.
package app.util;

import app.feedback.FeedbackListener;
import app.feedback.FeedbackResultListener;

public class ConfigRequest {
    public final HttpClient http;
    public final FeedbackListener listener;
    public final long startTime;
    public final FeedbackResultListener resultListener;

    public ConfigRequest(HttpClient http, FeedbackListener listener, long startTime,
            FeedbackResultListener resultListener) {
        this.http = http;
        this.listener = listener;
        this.startTime = startTime;
        this.resultListener = resultListener;
    }
}
