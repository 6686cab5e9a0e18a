/*
 * Plain TextureView subclass with only the constructor that layout inflation uses.
 */
package com.briviren.torderia.srcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Camera preview surface of the face-cam window, inflated from its layout.
 */
public class SrTextureView extends TextureView {
    public SrTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
