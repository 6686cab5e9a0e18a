// Stand-in for the settings of the Alibaba Cloud feedback SDK (not on Maven Central). The SDK is
// never initialised in this build, so there is no app key, device id or FAQ page address.
package app.util;

import android.content.Context;

public class FeedbackConstants {
    public static Context appContext;
    public static String appKey;
    public static String deviceId;
    public static String faqUrl;

    public static String getFaqUrl() {
        return faqUrl;
    }
}
