// Stand-in for the Pangle (ByteDance open ad SDK) entry point, which is not on Maven Central.
// There is no ad network behind it: every load reports an error ("no ad").
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    public static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
