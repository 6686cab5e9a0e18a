/*
 * Base activity that paints the music window background from the music settings and repaints it
 * when those settings change. updateBackground builds either a gradient from the stored
 * three-color string or a Uri to the custom image file, falling back to the default gradient, and
 * loads it through Glide with a black overlay whose alpha is the dim setting. onCreate paints once
 * and registers a content observer on ConfigProvider.contentUri; onDestroy unregisters that same
 * observer, which getSettingsObserver creates once and caches. setContentView puts a toolbar above
 * every layout.
 */
package app.music.ui;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import app.lifecycle.SettingsBaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.image.filter.ColorFilterTransformation;
import app.lifecycle.PrefsStore;
import app.misc.AppHelper;
import app.ui.display.ScreenUtils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.config.ConfigProvider;

import java.io.File;
import java.util.List;

public abstract class ThemedMusicActivity extends SettingsBaseActivity  {

    public ContentObserver settingsObserver;

    /**
     * The cached instance matters: unregisterContentObserver only removes the exact object that
     * was registered.
     */
    public final ContentObserver getSettingsObserver() {
        if (this.settingsObserver == null) {
            // The Handler on the main looper makes onChange run on the main thread, where
            // updateBackground touches the window.
            this.settingsObserver=new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override //改变时会回调
                public void onChange(boolean selfChange, Uri uri) {
                    // Changes under the remove URI are skipped and never reach onSettingChanged.
                    if (uri.toString().startsWith(ConfigProvider.removeUri.toString())) {
                        return;
                    }
                    List<String> arrayList = uri.getPathSegments();
                    // Reads the first path segment as the key and the second as the value; a URI
                    // with fewer than two segments is ignored.
                    if (arrayList !=null && arrayList.size() >= 2) {
                        String key = arrayList.get(0);
                        String value = arrayList.get(1);
                        ThemedMusicActivity.this.dispatchSettingChanged(ThemedMusicActivity.this, key, value);
                    }
                }
            };
        }
        return this.settingsObserver;
    }

    public static void dispatchSettingChanged(ThemedMusicActivity activity, String key, Object value) {
         // The value is not passed on; only the key decides whether to repaint.
         activity.onSettingChanged(key);
    }

    public final void onSettingChanged(String key) {
        // Only the three keys that updateBackground reads trigger a repaint.
        if ("music_bg_dim_alpha".equals(key) || "music_bg_color".equals(key) || "music_bg_style".equals(key)) {
            updateBackground();
        }
    }

    public final void updateBackground() {
        Object data = null;
        int alpha= MusicSettings.getDimAlpha();
        // Black with the dim alpha, e.g. alpha 128 gives 0x80000000, a half-transparent black laid
        // over the image; alpha 0 leaves the image undimmed.
        int color=Color.argb(alpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
        MultiTransformation<Bitmap> transformation=new MultiTransformation<>(new ColorFilterTransformation(color));
        if (PrefsStore.getIntPref("music_bg_style", 1) == 1) {
            String colorStr = MusicSettings.getBackgroundColorConfig();
            if (colorStr != null) {
                String[] array=colorStr.split("@");
                // The string must split into exactly three parts; anything else leaves data null,
                // and the default gradient is used.
                if (array.length == 3) {
                    try {
                        data= AppHelper.createGradient(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]),0);

                    } catch (NumberFormatException e) {
                        // falls back to the default gradient below
                    }
                }
            }
        } else {
            // Any other style uses the "cus_music_bg" image in the files directory; if that file
            // is missing, the default gradient is used.
            File file=new File(getFilesDir(),"cus_music_bg");
            if (file.exists()) data=Uri.fromFile(file);
        }
        if (data == null) {
            ColorStyle def=MusicSettings.defaultStyle;
            data= AppHelper.createGradient(def.start,def.center,def.end,0);
        }
        if (data instanceof GradientDrawable) {
            // Sizing the gradient to the real screen gives it a definite intrinsic size to render
            // at.
            Point size=ScreenUtils.getRealScreenSize(getApplicationContext());
            ((GradientDrawable)data).setSize(size.x,size.y);
        }
        final Object fallback=data;
        // Both caches are skipped, so a replaced file at the same Uri and a changed dim overlay
        // are loaded fresh rather than taken from a cached result.
        RequestOptions options=new RequestOptions().transform(transformation).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(getApplicationContext()).load(data).apply(options).into(new CustomTarget<Drawable>(){
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getWindow().setBackgroundDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
                // When the load is cleared, only Drawable data can be shown directly.
                if (fallback instanceof Drawable){
                    getWindow().setBackgroundDrawable((Drawable)fallback);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateBackground();
        getApplicationContext().getContentResolver().registerContentObserver(ConfigProvider.contentUri, true, getSettingsObserver());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getApplicationContext().getContentResolver().unregisterContentObserver(getSettingsObserver());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Stacks the toolbar above the caller's layout in a vertical LinearLayout.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // toolbar is the field kept by the base activity
        toolbar = new BeyondToolBar(this);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });
        toolbar.setTitleTextColor(-1);
        toolbar.setBackgroundColor(805306368);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
        linearLayout.addView(toolbar, new LinearLayout.LayoutParams(-1, -2));
        setActionBar(toolbar);
        // The decor view is passed only as the parent for layout params; with attachToRoot false,
        // the view is added to the LinearLayout next instead.
        View inflate= LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) getWindow().getDecorView(), false);
        linearLayout.addView(inflate);
        super.setContentView(linearLayout);
    }

    @Override
    public int getToolbarColor() {
        // The same value as the toolbar background set in setContentView, so the two stay matched.
        return 805306368;
    }
}
