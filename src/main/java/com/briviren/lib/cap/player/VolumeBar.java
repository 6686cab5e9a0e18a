/*
 * Only forwards the context and attributes to SeekBar and adds no behaviour of its own.
 */
package com.briviren.lib.cap.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's volume bar: a SeekBar whose range is the music stream's volume steps. The layout
 * turns it upright.
 */
public class VolumeBar extends SeekBar {

    public VolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
