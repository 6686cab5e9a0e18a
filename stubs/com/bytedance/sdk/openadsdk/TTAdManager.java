// Stand-in for the Pangle (ByteDance open ad SDK) TTAdManager: creates TTAdNative loaders that
// never fill an ad, and asks for no permission.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
