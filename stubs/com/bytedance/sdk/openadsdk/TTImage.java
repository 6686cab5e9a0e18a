// Stand-in for the Pangle (ByteDance open ad SDK) ad image interface.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
