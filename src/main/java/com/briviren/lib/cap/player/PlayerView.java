/*
 * A video frame that hosts a full-size VideoView and turns touch gestures into seek-bar changes,
 * tap callbacks and zoom-dependent video placement. onTouchEvent feeds events to a GestureDetector
 * whose listener locks a drag to one axis on its first decisive scroll. It then drives
 * horizontalSeekBar or verticalSeekBar through seekListener until onTouchEvent sees the finger
 * lift or the gesture cancel. Vertical drags count only when they start in an edge zone whose size
 * onLayout derives from the view size. onSizeChanged fills the three-entry scales array via
 * computeScales and picks scale, which onLayout uses to centre and size the video.
 */
package com.briviren.lib.cap.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("Instantiatable")
public class PlayerView extends FrameLayout {
    public final VideoView videoView;
    /**
     * Height of the top and bottom bands, 16 dp once the constructor sets it, where onDown refuses
     * a touch.
     */
    public int edgeMargin;
    // 支持边缘滑动的区域 0:不支持 1:在左边沿支持 2:在右边沿支持
    public int edgeFlags = 0;
    // 边缘区域宽度占本view宽高百分比。
    public float edgeWidthRatio = 0.2f;
    public float edgeHeightRatio = 0.6f;
    public int videoWidth;
    public int videoHeight;
    /**
     * Edge zone size in pixels, recomputed by every onLayout from the view size and the two
     * ratios; both stay 0 before the first layout.
     */
    public int edgeZoneWidth;
    public int edgeZoneHeight;
    static final int GESTURE_NONE = 0;
    static final int GESTURE_SEEK_H = 1;
    static final int GESTURE_SEEK_V = 2;
    /**
     * Axis locked for the current touch sequence; onScroll sets it on the first classified scroll,
     * and onTouchEvent resets it to GESTURE_NONE on up or cancel.
     */
    public int gestureMode = GESTURE_NONE;
    /**
     * Position in ms and flag consumed by resumePlayback; the code here only reads and clears
     * them.
     */
    public int savedPosition;
    public boolean resumeNeeded;
    /**
     * Created on the constructing thread and handed to the GestureDetector for its delayed tap
     * messages.
     */
    public final Handler handler;
    public final GestureDetector gestureDetector;
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Progress captured when a drag is classified; later scrolls add their offset to this
        // value, not to the current progress, because the offsets are measured from the down
        // event.
        public int startProgress;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false for a down within edgeMargin of the top or bottom makes onTouchEvent
            // return false, so this view gets no further events of that touch and other views can
            // take it.
            float y = e.getY();
            int height = getHeight();
            return !(y <= edgeMargin || y >= height - edgeMargin);
        }

        // Fires only once the detector is sure no second tap follows, so a double tap never also
        // reports a single tap.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (gestureCallback != null) {
                gestureCallback.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (gestureCallback != null) {
                gestureCallback.onDoubleTap2();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without a listener no drag is handled and the scroll is reported as unconsumed.
            if (seekListener == null) {
                return false;
            }
            // Both offsets run from the down event; yDiff is flipped so an upward drag is positive
            // and raises the vertical bar.
            float xDiff = e2.getX() - e1.getX();
            float yDiff = e1.getY() - e2.getY();
            int mode=gestureMode;
            if (gestureMode == GESTURE_NONE) {
                float xa = Math.abs(xDiff);
                float ya = Math.abs(yDiff);
                // An axis is chosen only when the drag is at least three times longer along it: dx
                // 30, dy 9 is horizontal, but dx 30, dy 12 stays unclassified and the event is
                // consumed with no effect.
                if (xa >= ya * 3) {
                    mode = GESTURE_SEEK_H;
                } else if (ya >= xa * 3) {
                    mode = GESTURE_SEEK_V;
                }
            }
            if (mode == GESTURE_SEEK_H && horizontalSeekBar != null) {
                int duration = videoView.getDuration();
                // No seek while the duration is unknown or non-positive, since the range below
                // divides by it.
                if (duration <= 0) {
                    return false;
                }
                int width = horizontalSeekBar.getWidth() - horizontalSeekBar.getPaddingLeft() - horizontalSeekBar.getPaddingRight();
                if (width <= 0) {
                    return false;
                }
                // The first classified event only starts tracking; progress moves from the next
                // scroll on.
                if (gestureMode == GESTURE_NONE) {
                    gestureMode = GESTURE_SEEK_H;
                    startProgress = horizontalSeekBar.getProgress();
                    seekListener.onStartTrackingTouch(horizontalSeekBar);
                } else if (gestureMode == GESTURE_SEEK_H) {
                    int maxProgress = horizontalSeekBar.getMax();
                    // A full-width drag spans at most two minutes of video. For example, 600000 ms
                    // with max 1000 gives range 200, so half the track width adds 100 units, or 60
                    // s; a 90000 ms video gets the whole max.
                    int diffD = Math.min(duration, 120000);
                    float range = (float) maxProgress * diffD / duration;
                    int diffP = Math.round(xDiff / width * range);
                    // Clamped to 0..max so a long drag pins the bar at an end.
                    int progress = Math.max(Math.min(startProgress + diffP, maxProgress), 0);
                    horizontalSeekBar.setProgress(progress);
                    seekListener.onProgressChanged(horizontalSeekBar, progress, true);
                }
                return true;
            }
            if (mode == GESTURE_SEEK_V) {
                // With no vertical bar, the vertical drag is swallowed without action.
                if (verticalSeekBar == null) {
                    return true;
                }
                int height = verticalSeekBar.getHeight() - verticalSeekBar.getPaddingTop() - verticalSeekBar.getPaddingBottom();
                if (height <= 0) {
                    return false;
                }
                // e1 is the down event, so the drag must have started inside an edge zone; the
                // test repeats on every scroll.
                if (!isInEdgeZone(e1.getX(), e1.getY())) {
                    return false;
                }
                if (gestureMode == GESTURE_NONE) {
                    gestureMode = GESTURE_SEEK_V;
                    startProgress = verticalSeekBar.getProgress();
                    seekListener.onStartTrackingTouch(verticalSeekBar);
                } else if (gestureMode == GESTURE_SEEK_V) {
                    int maxProgress = verticalSeekBar.getMax();
                    // The whole track height maps to the whole range: with height 400 and max 100,
                    // a 200 px upward drag adds 50.
                    int diffP = Math.round(yDiff / height * maxProgress);
                    int progress = Math.max(Math.min(startProgress + diffP, maxProgress), 0);
                    verticalSeekBar.setProgress(progress);
                    seekListener.onProgressChanged(verticalSeekBar, progress, true);
                }
                return true;
            }
            // Unclassified drags, and horizontal ones with no horizontal bar, end here consumed.
            return true;
        }
    };
    public PlayerGestureCallback gestureCallback;
    public SeekBar.OnSeekBarChangeListener seekListener;
    public SeekBar horizontalSeekBar;
    public SeekBar verticalSeekBar;
    public int scaleIndex = 0;
    public float scale = 1f;
    public float[] scales = new float[3];

    @TargetApi(Build.VERSION_CODES.FROYO)
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        gestureDetector = new GestureDetector(context, gestureListener, handler);
        videoView = new VideoView(context);
        // The video fills the frame centred; onLayout may later place it by hand.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 16 dp in pixels, e.g. 48 px at density 3.
        edgeMargin = (int) (dm.density * 16);
    }

    /**
     * Bit 0 of edgeFlags enables a strip edgeZoneWidth wide at the left and bit 1 one at the
     * right, so 3 enables both. With height 1000 and edgeZoneHeight 600, only y from 200 to 800
     * matches.
     */
    public final boolean isInEdgeZone(float x, float y) {
        if ((edgeFlags & 0b1) != 0 && x >= 0 && x <= edgeZoneWidth) {
            //当点y坐标在中间60%区域内
            if (y >= (getHeight() - edgeZoneHeight) * 0.5f && y <= (getHeight() - edgeZoneHeight) * 0.5f + edgeZoneHeight) {
                return true;
            }
        }
        if ((edgeFlags & 0b10) != 0 && x >= getWidth() - edgeZoneWidth && x <= getWidth()) {
            if (y >= (getHeight() - edgeZoneHeight) * 0.5f && y <= (getHeight() - edgeZoneHeight) * 0.5f + edgeZoneHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * scales[0] fits the whole video inside the view, scales[1] fills the view and crops, and
     * scales[2] shows video pixels 1:1. For a 1080x1920 view and 1280x720 video, x is 0.84375 and
     * y 2.667, so fit is 0.84375 and fill 2.667. An unknown video dimension leaves that axis at
     * ratio 1. The shared array is returned.
     */
    public float[] computeScales() {
        float videoWidthF = getWidth(), videoHeightF = getHeight();
        float videoScaleX = 1, videoScaleY = 1;

        if (videoWidth > 0) {
            videoScaleX = videoWidthF / videoWidth;
        }
        if (videoHeight > 0) {
            videoScaleY = videoHeightF / videoHeight;
        }
        scales[0] = Math.min(videoScaleX, videoScaleY);
        scales[1] = Math.max(videoScaleX, videoScaleY);
        scales[2] = 1;
        return scales;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Request headers in the intent's browser-headers bundle go through VideoView's
     * setVideoURI(Uri, Map), found by reflection; if lookup or call throws, the URI is set without
     * headers. A null intent or any other throwable is swallowed, leaving playback unstarted.
     */
    public void playFromIntent(Intent intent, int seekTo) {
        try {
            Uri data = intent.getData();
            Bundle headerBundle = intent.getBundleExtra("com.android.browser.headers");
            if (headerBundle != null) {
                try {
                    Method setVideoURIMethod = videoView.getClass().getDeclaredMethod(
                            "setVideoURI", Uri.class, Map.class
                    );
                    Set<String> keySet = headerBundle.keySet();
                    Map<String, String> headerMap = new HashMap<>(keySet.size());
                    for (String key : keySet) {
                        String value = headerBundle.getString(key);
                        headerMap.put(key, value);
                    }
                    setVideoURIMethod.invoke(videoView, data, headerMap);
                } catch (Throwable e) {
                    videoView.setVideoURI(data);
                }
            } else {
                videoView.setVideoURI(data);
            }
            // A seekTo of 0 skips the seek and plays from the start.
            if (seekTo != 0) {
                videoView.seekTo(seekTo);
            }
            videoView.requestFocus();
            videoView.start();
        } catch (Throwable ignore) {

        }
    }

    public void resumePlayback() {
        if (resumeNeeded) {
            // The flag is cleared before seeking, so each saved position is restored at most once,
            // even if the seek throws.
            resumeNeeded = false;
            try {
                videoView.seekTo(savedPosition);
                videoView.resume();
            } catch (Throwable ignore) {

            }
        }
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // scales starts all zero, so this test fails until onSizeChanged fills it, and the manual
        // branch runs. At the fit scale, FrameLayout places the match-parent video.
        if (scaleIndex == 0 && scale == scales[0]) {
            super.onLayout(changed, l, t, r, b);
            edgeZoneWidth = Math.round(getWidth() * edgeWidthRatio);
            edgeZoneHeight = Math.round(getHeight() * edgeHeightRatio);
            return;
        }
        int width = r - l;
        int height = b - t;
        // Otherwise the video is centred at its scaled size and may overflow: a 1080x1920 view
        // with 1280x720 video at fill scale 2.667 gives 3413x1920 placed from left -1166.
        if (width > 0 && height > 0 && videoWidth > 0 && videoHeight > 0) {
            int realVideoWidth = Math.round(videoWidth * scale);
            int realVideoHeight = Math.round(videoHeight * scale);
            int videoLeft = (width - realVideoWidth) / 2;
            int videoTop = (height - realVideoHeight) / 2;
            int videoRight = videoLeft + realVideoWidth;
            int videoBottom = videoTop + realVideoHeight;
            videoView.layout(videoLeft, videoTop, videoRight, videoBottom);
        } else {
            // Without both sizes the video simply fills the view.
            videoView.layout(0, 0, width, height);
        }
        // Edge zones follow the current size on both paths.
        edgeZoneWidth = Math.round(getWidth() * edgeWidthRatio);
        edgeZoneHeight = Math.round(getHeight() * edgeHeightRatio);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Needs both view and video sizes; each real size change then resets zoom to the fit
        // scale.
        if (w <= 0 || h <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        scaleIndex = 0;
        float[] tempScales = computeScales();
        scale = tempScales[scaleIndex];
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so multi-touch actions compare correctly.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends an active drag with onStopTrackingTouch on the bar it
                // moved; only a plain up with no drag reports onTouchUp.
                if (gestureMode != GESTURE_NONE&&seekListener!=null) {
                    SeekBar seekBar=gestureMode==GESTURE_SEEK_H?horizontalSeekBar:verticalSeekBar;
                    gestureMode = GESTURE_NONE;
                    seekListener.onStopTrackingTouch(seekBar);
                }else if(action==MotionEvent.ACTION_UP){
                    if(gestureCallback!=null){
                        gestureCallback.onTouchUp();
                    }
                }
                break;
            default:
                // Moves and pointer events go straight to the detector, skipping the edge check.
                return gestureDetector.onTouchEvent(event);
        }
        // A down in an edge zone asks ancestors not to intercept, so a scrolling parent cannot
        // take the vertical drag.
        if (isInEdgeZone(event.getX(), event.getY())) {
            requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(event);
    }
    /**
     * onSingleTap follows a confirmed single tap, onDoubleTap2 a double tap, and onTouchUp a lift
     * that did not end a seek drag.
     */
    public interface PlayerGestureCallback {
        void onSingleTap();

        void onDoubleTap2();

        void onTouchUp();
    }

}
