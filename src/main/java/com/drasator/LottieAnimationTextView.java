/*
 * A TextView whose glyphs are painted with the current frame of a Lottie animation. Each onDraw
 * while the LottieDrawable is animating renders one frame into a bitmap and installs it as a
 * BitmapShader on the text paint. Animations load by asset name through setAnimation, which first
 * checks two static caches shared by every instance, one holding strong and one weak references.
 * On a miss it starts an asynchronous load whose listener fills the cache named by the view's
 * CacheStrategy and then calls setComposition. The asset name, progress, looping and playing state
 * survive view recreation through SavedState.
 */
package com.drasator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.briviren.torderia.cn.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LottieAnimationTextView extends TextView {
    public static final String TAG = LottieAnimationTextView.class.getSimpleName();
    /**
     * Shared by all instances and keyed by asset file name; nothing here removes entries, so
     * compositions stored under the Strong strategy stay reachable for the life of the process.
     */
    public static final Map<String, LottieComposition> compositionCache = new HashMap<>();
    /**
     * A weak entry keeps its key after the composition is collected, and setAnimation then finds a
     * cleared reference and reloads from assets.
     */
    public static final Map<String, WeakReference<LottieComposition>> weakCompositionCache = new HashMap<>();
    public final OnCompositionLoadedListener compositionLoadListener;
    public final LottieDrawable drawable;
    public LottieComposition composition;
    /**
     * Pending asynchronous load; it is cancelled whenever a new load starts and cleared by the
     * listener that finishes it.
     */
    public Cancellable loadTask;
    public String animationName;

    public Matrix matrix;

    public Bitmap bitmap = null;
    public BitmapShader bitmapShader = null;
    /**
     * Reused across frames; onDraw points it at each newly created bitmap.
     */
    public Canvas bitmapCanvas;

    public CacheStrategy cacheStrategy;

    @Keep
    public LottieAnimationTextView(Context context) {
        super(context);
        // Used only for JSON loads, which bypass both caches.
        this.compositionLoadListener = new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                LottieAnimationTextView.this.setComposition(composition);
                LottieAnimationTextView.this.loadTask = null;
            }
        };
        this.drawable = new LottieDrawable();
        matrix = new Matrix();

        bitmapCanvas = new Canvas();

        // Attributes are read by styleable index: 3 is the asset name, 0 autoplay, 5 loop, 4 the
        // image folder, 6 the initial progress and 1 the cache strategy.
        TypedArray ta = this.getContext().obtainStyledAttributes(null, R.styleable.LottieAnimationTextView);
        String fileName = ta.getString(3);
        if (!this.isInEditMode() && fileName != null) {
            this.setAnimation(fileName);
        }

        if (ta.getBoolean(0, false)) {
            Log.d(TAG, "play auto");
            this.drawable.playAnimation();
        }

        this.drawable.loop(ta.getBoolean(5, false));
        this.setImageAssetsFolder(ta.getString(4));
        this.setProgress(ta.getFloat(6, 0.0F));
        int cacheStrategy = ta.getInt(1, 0);
        // The integer is used as an enum ordinal, so 0 gives None, 1 Weak and 2 Strong; any other
        // value throws ArrayIndexOutOfBoundsException.
        this.cacheStrategy = CacheStrategy.values()[cacheStrategy];
        ta.recycle();
        // Renders this view in a software layer instead of a hardware one.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // With the system animator duration scale at 0 the drawable's animator ends at once, so
        // the animation is skipped there.
    }

    public final void updateDrawableState() {
        if (this.drawable == null) {
            return;
        }
        this.drawable.setState(getDrawableState());

        if (this.drawable.isStateful()) {
            this.drawable.setState(getDrawableState());
            this.drawable.jumpToCurrentState();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public long getDuration() {
        return this.composition != null ? (long) this.composition.getDuration() : 0L;
    }

    public float getProgress() {
        return this.drawable.getProgress();
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Frames of the owned drawable invalidate the whole view, because the drawable is never
        // drawn on its own but only through the text shader.
        if (dr == this.drawable) {
            this.invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Renders the current animation frame into a bitmap and uses it as the text's shader
    @Override
    public void onDraw(Canvas canvas) {
        // Runs only while animating and when an intrinsic dimension is positive; otherwise the
        // paint keeps the shader it last had, so a stopped animation leaves its last rendered
        // frame on the text.
        if (this.drawable != null && this.drawable.isAnimating() && (this.drawable.getIntrinsicHeight() > 0 || this.drawable.getIntrinsicWidth() > 0) ) {
            // A fresh bitmap is made for every frame, and the previous one is recycled first to
            // free its pixels before its shader is replaced below.
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            int intrinsicWidth = this.drawable.getIntrinsicWidth();
            int intrinsicHeight = this.drawable.getIntrinsicHeight();
            this.bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            this.bitmapCanvas.setBitmap(this.bitmap);
            this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            this.drawable.draw(this.bitmapCanvas);

            if (this.bitmapShader != null) {
                this.bitmapShader = null;
            }
            // CLAMP repeats the bitmap's edge pixels beyond its bounds, so text larger than the
            // animation takes the border colours there.
            this.bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            getPaint().setShader(bitmapShader);
        }

        // The superclass draws the text with the paint whose shader was just set.
        super.onDraw(canvas);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States saved by any other class go straight to the superclass.
        if (!(state instanceof LottieAnimationTextView.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            LottieAnimationTextView.SavedState ss = (LottieAnimationTextView.SavedState)state;
            super.onRestoreInstanceState(ss.getSuperState());
            this.animationName = ss.animationName;
            // A null or empty name, as left after a JSON load, skips reloading.
            if (!TextUtils.isEmpty(this.animationName)) {
                this.setAnimation(this.animationName);
            }

            this.setProgress(ss.progress);
            boolean isLooping = ss.isLooping;
            // 0 plays once.
            this.drawable.setRepeatCount(isLooping ? ValueAnimator.INFINITE : 0);
            if (ss.isAnimating) {
                this.drawable.playAnimation();
            }

        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        LottieAnimationTextView.SavedState ss = new LottieAnimationTextView.SavedState(superState);
        ss.animationName = this.animationName;
        ss.progress = this.drawable.getProgress();
        ss.isAnimating = this.drawable.isAnimating();
        // -1 equals ValueAnimator.INFINITE, the repeat count that restore sets when isLooping is
        // true.
        ss.isLooping = this.drawable.getRepeatCount() == -1;
        return ss;
    }

    /**
     * Lookup order is the weak cache first, then the strong cache only when the name has no weak
     * entry at all; a weak entry whose reference was cleared falls through to a fresh load. The
     * strategy is captured before loading, so a later change to cacheStrategy does not change
     * where this result is stored.
     */
    public void setAnimation(String animationName) {
        CacheStrategy cacheStrategy = this.cacheStrategy;
        this.animationName = animationName;
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }
        if (weakCompositionCache.containsKey(animationName)) {
            WeakReference<LottieComposition> ref = weakCompositionCache.get(animationName);
            if (ref.get() != null) {
                this.setComposition(ref.get());
                return;
            }
        } else if (compositionCache.containsKey(animationName)) {
            this.setComposition(compositionCache.get(animationName));
            return;
        }

        this.animationName = animationName;
        // Stops the current animation before the asynchronous load replaces its composition.
        this.drawable.cancelAnimation();
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }

        this.loadTask = LottieComposition.Factory.fromAssetFileName(this.getContext(), animationName, new CachingLoadListener(this, cacheStrategy, animationName));
    }

    public void setComposition(LottieComposition composition) {
        // Setting the callback routes the drawable's invalidations to invalidateDrawable above.
        this.drawable.setCallback(this);
        boolean isNewComposition = this.drawable.setComposition(composition);
        // The drawable returns false when given the composition it already has, so a repeated call
        // adds no listener and requests no layout.
        if (!isNewComposition) {
            return;
        }
        getViewTreeObserver().addOnPreDrawListener(new PreDrawInvalidator(this));
        this.updateDrawableState();
        this.composition = composition;
        requestLayout();
    }

    public void setImageAssetDelegate(ImageAssetDelegate assetDelegate) {
        this.drawable.setImageAssetDelegate(assetDelegate);
    }

    public void setImageAssetsFolder(String imageAssetsFolder) {
        this.drawable.setImagesAssetsFolder(imageAssetsFolder);
    }

    public void setProgress(float progress) {
        // Progress is kept even before a composition loads and applied once it exists.
        this.drawable.setProgress(progress);
    }

    public void setSpeed(float speed) {
        this.drawable.setSpeed(speed);
    }

    public void setAnimation(JSONObject animationJson) {
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }

        // animationName is left unchanged, so saved state still names any earlier asset.
        this.loadTask = LottieComposition.Factory.fromJsonString(animationJson.toString(), this.compositionLoadListener);
    }

    /**
     * Stores a loaded composition in the cache the strategy names, then applies it.
     */
    public static class CachingLoadListener implements OnCompositionLoadedListener {
        public final LottieAnimationTextView view;
        public final CacheStrategy cacheStrategy;
        public final String animationName;

        public CachingLoadListener(LottieAnimationTextView view, CacheStrategy cacheStrategy, String animationName) {
            this.view = view;
            this.cacheStrategy = cacheStrategy;
            this.animationName = animationName;
        }

        @Override
        public void onCompositionLoaded(LottieComposition composition) {
            // Under None nothing is stored and the composition is only applied.
            if (cacheStrategy == CacheStrategy.Strong) {
                compositionCache.put(animationName, composition);
            } else if (cacheStrategy == CacheStrategy.Weak) {
                weakCompositionCache.put(animationName, new WeakReference<>(composition));
            }
            view.setComposition(composition);
            view.loadTask = null;
        }
    }

    /**
     * Redraws the view once before the next frame after a new composition is set.
     */
    public static class PreDrawInvalidator implements ViewTreeObserver.OnPreDrawListener {
        public final LottieAnimationTextView view;

        public PreDrawInvalidator(LottieAnimationTextView view) {
            this.view = view;
        }

        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the listener fire once; returning true lets the current
            // draw proceed.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.invalidate();
            return true;
        }
    }

    public static class SavedState extends BaseSavedState {
        public String animationName;
        public float progress;
        public boolean isAnimating;
        public boolean isLooping;

        public static final Creator<LottieAnimationTextView.SavedState> CREATOR = new Creator<LottieAnimationTextView.SavedState>() {
            @Override
            public LottieAnimationTextView.SavedState createFromParcel(Parcel in) {
                return new LottieAnimationTextView.SavedState(in);
            }

            @Override
            public LottieAnimationTextView.SavedState[] newArray(int size) {
                return new LottieAnimationTextView.SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Fields are written in the order the Parcel constructor reads them: the string, the
            // float, then the two booleans as 1 or 0 ints.
            dest.writeString(this.animationName);
            dest.writeFloat(this.progress);
            dest.writeInt(this.isAnimating ? 1 : 0);
            dest.writeInt(this.isLooping ? 1 : 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.animationName = in.readString();
            this.progress = in.readFloat();
            // Any int other than 1 reads as false.
            this.isAnimating = in.readInt() == 1;
            this.isLooping = in.readInt() == 1;
        }
    }

    public enum CacheStrategy {
        None,
        Weak,
        Strong;

        private CacheStrategy() {
        }
    }
}
