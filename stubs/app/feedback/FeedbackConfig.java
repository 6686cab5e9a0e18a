// Stand-in for the state of the Alibaba Cloud feedback SDK (not on Maven Central). The SDK is never
// initialised in this build (no app key, no feedback server), so feedbackReady stays false and
// AppSettings.initFeedback only logs that feedback can't work.
package app.feedback;

public class FeedbackConfig {
    public static boolean feedbackReady;
    /** The feedback page config stored on the device, "" when there is none. */
    public static String localConfig;
}
