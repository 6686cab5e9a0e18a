// Stand-in for the Pangle (ByteDance open ad SDK) AdSlot, which is not on Maven Central: an ad
// request description; only the builder calls the app makes are kept.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public String codeId;
    public int imageWidth, imageHeight;
    public float expressViewWidth, expressViewHeight;
    public boolean supportRenderControl;
    public int nativeAdType;
    public int adCount;

    public static class Builder {
        public final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder supportRenderControl() {
            slot.supportRenderControl = true;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
