/*
 * Lets the user style the touch dot: its size, its color and alpha, and its look as a plain dot, a
 * text emoji or a bundled image. Every change is shown at once on a TouchDotLayout preview and
 * written straight to PrefsStore. loadSettings reads the stored values back through TouchSettings.
 * Picking a look opens a dialog whose grid showIconPicker fills from fixed drawable arrays plus
 * emoji names that are loaded once in the background. The chosen style number (1 plain, 2 text, 3
 * image) also decides whether the color and alpha controls are shown.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.lib.cap.CircleView;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.TouchDotLayout;

import app.lifecycle.PrefsStore;
import app.colorpicker.listener.ColorPickerCallback;
import app.colorpicker.listener.ColorPickerDialog;
import app.lifecycle.BaseActivity;
import app.settings.listeners.DotStyleEmojiCallback;
import app.settings.listeners.DotStyleRefreshRunnable;
import app.settings.listeners.DotStyleResetListener;
import app.settings.listeners.EmojiListLoader;
import app.settings.listeners.ErrorHandler;
import app.chooser.TouchSettings;
import app.action.ActionHelper;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.AppUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DotStyleSettingActivity extends BaseActivity implements
        View.OnClickListener, ColorPickerCallback {
    /**
     * Pixel bounds for the dot's side length, read from dimension resources in onCreate; the size
     * bar counts its progress up from dotSizeMin.
     */
    public int dotSizeMax, dotSizeMin;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public TouchDotLayout dotLayout;
    public CircleView colorCircle;
    /**
     * Holds the stored color without its alpha, which is kept in dotAlpha. The two are merged only
     * for display, so changing one never loses the other.
     */
    public int dotColor;
    public int dotAlpha;
    public View alphaTitle;
    public View colorTitle;
    public AlertDialog iconDialog;
    /**
     * Text emoji names for the picker. The field stays null until the background load delivers
     * them, and a null value is what makes the dialog start a load.
     */
    public List<String> customIconNames;
    /**
     * Handle of the single background emoji load. It is kept so a second open of the dialog does
     * not start another load, and so onDestroy can cancel it.
     */
    public Disposable loadSubscription;
    /**
     * Image choices shown in the picker as view type 1.
     */
    public static final int[] DEFAULT_EMOJI_RES = {
            R.drawable.emoji_1,
            R.drawable.emoji_2
    };
    /**
     * Image choices shown in the picker as view type 2 with a badge; choosing one also sets the
     * dot_vip flag.
     */
    public static final int[] VIP_EMOJI_RES = {
            R.drawable.emoji_v1,
            R.drawable.emoji_v2,
            R.drawable.emoji_v3,
            R.drawable.emoji_v4,
            R.drawable.emoji_v5
    };
    /**
     * Created on first use by hasGlyph and reused after that.
     */
    public Paint glyphPaint;

    /**
     * One listener serves both bars. For size, the value is dotSizeMin plus progress, so a minimum
     * of 40 and progress 20 give a 60 px square dot. For alpha, the bar is inverted to read as
     * transparency, so progress 55 gives alpha 200. Both branches save on every change, including
     * changes made by setProgress in loadSettings, because fromUser is not checked.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (seekBar == sizeSeekBar) {
                int size = dotSizeMin + progress;
                AppUtils.setViewSize(dotLayout, size, size);
                PrefsStore.putIntPref("dot_size", size);
            } else if (seekBar == alphaSeekBar) {
                int a = 255 - progress;
                // Combines the new alpha with the stored color so the dot and the swatch both show
                // the result.
                int color = ColorUtils.setAlphaComponent(dotColor, a);
                dotLayout.setColor(color);
                colorCircle.setColor(color);
                PrefsStore.putIntPref("dot_alpha", a);
                dotAlpha = a;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, DotStyleSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dot_style_setting);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        dotSizeMax = getResources().getDimensionPixelSize(R.dimen.dot_size_max);
        dotSizeMin = getResources().getDimensionPixelSize(R.dimen.dot_size_min);
        alphaTitle = findViewById(R.id.alpha_title);
        colorTitle = findViewById(R.id.color_title);
        findViewById(R.id.cus_icon).setOnClickListener(this);
        colorCircle = findViewById(R.id.circle_color);
        colorCircle.setOnClickListener(this);
        dotLayout = findViewById(R.id.dot);
        sizeSeekBar = findViewById(R.id.size_bar);
        // The bar spans exactly the allowed pixel range: progress 0 means dotSizeMin and the top
        // of the bar means dotSizeMax.
        sizeSeekBar.setMax(dotSizeMax - dotSizeMin);
        alphaSeekBar = findViewById(R.id.alpha_bar);
        // The listeners are attached before loadSettings, so the progress set there also runs the
        // listener, which saves the loaded size and alpha again.
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        loadSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dot_style_settings, menu);
        return true;
    }

    /**
     * Rereads every stored dot setting and applies it to the preview, both bars and the visibility
     * of the sections. The alpha bar is set before dotColor is reloaded, so its listener briefly
     * paints with the previous dotColor. The color steps that follow repaint with the stored color
     * and alpha.
     */
    public final void loadSettings() {
        int size = TouchSettings.getDotSize();
        AppUtils.setViewSize(dotLayout, size, size);
        sizeSeekBar.setProgress(size - dotSizeMin);
        dotAlpha = TouchSettings.getDotAlpha();
        // This inverts the listener's mapping: a stored alpha of 200 puts the bar at 55.
        alphaSeekBar.setProgress(255 - dotAlpha);
        dotColor = TouchSettings.getDotColor();
        int color = ColorUtils.setAlphaComponent(dotColor,
                dotAlpha);
        dotLayout.setColor(color);
        colorCircle.setColor(color);
        int typ = TouchSettings.getDotStyle();
        // The style argument is stored as a name, and resolveResourceValue turns it back into the
        // object that setStyle expects for this style.
        String argName = PrefsStore.getString("dot_style_arg",
                null);
        Object arg = TouchSettings.resolveResourceValue(typ, argName);
        dotLayout.setStyle(typ, arg);
        updateSectionVisibility(typ);
    }

    /**
     * Color and alpha only apply to style 1, the plain dot. For the text and image styles, these
     * four views are set to GONE so they leave the layout.
     */
    public final void updateSectionVisibility(int typ) {
        if (typ == 1) {
            alphaTitle.setVisibility(View.VISIBLE);
            alphaSeekBar.setVisibility(View.VISIBLE);
            colorCircle.setVisibility(View.VISIBLE);
            colorTitle.setVisibility(View.VISIBLE);
        } else {
            alphaTitle.setVisibility(View.GONE);
            alphaSeekBar.setVisibility(View.GONE);
            colorCircle.setVisibility(View.GONE);
            colorTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the color picker. The picked color is kept as is and the current alpha is applied
     * only for display, so a pick of 0xFF3366CC with alpha 128 shows as 0x803366CC. Only the raw
     * color is saved under dot_color.
     */
    @Override
    public void onColorPicked(int i, int color) {
        dotColor = color;
        int c = ColorUtils.setAlphaComponent(dotColor, dotAlpha);
        dotLayout.setColor(c);
        colorCircle.setColor(c);
        PrefsStore.putIntPref("dot_color", color);
    }

    @Override
    public void onClick(View v) {
        // A tap on the swatch opens the color picker at the current color, with this activity
        // receiving onColorPicked.
        if (v.getId() == R.id.circle_color) {
            // get instance of builder from dialog and create the dialog
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            builder.initialColor = dotColor;
            ColorPickerDialog dialog = builder.build();
            // set your activity as callback
            dialog.callback = this;
            dialog.show(getFragmentManager(), null);
        } else if (v.getId() == R.id.cus_icon) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v2 = getLayoutInflater().inflate(
                    R.layout.cus_float_icon_dlg, null);
            RecyclerView recyclerView = (RecyclerView) v2
                    .findViewById(R.id.recycler);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            final View loading = v2.findViewById(R.id.loading);
            // On the first open, the spinner is shown and the emoji names load on an IO thread,
            // with the result delivered on the main thread. If a load is still pending, only the
            // spinner is shown; the pending callback holds the views of the dialog that started
            // the load.
            if (customIconNames == null) {
                loading.setVisibility(View.VISIBLE);
                if (loadSubscription == null) {
                    loadSubscription = Single.fromCallable(new EmojiListLoader(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DotStyleEmojiCallback(this, recyclerView, loading), new ErrorHandler(this));
                }
            } else {
                // When the names are already loaded, posting runs the fill step after the current
                // main-thread work, once this dialog has been shown.
                recyclerView.post(new DotStyleRefreshRunnable(this, recyclerView, loading));
            }
            builder.setView(v2);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setTitle(R.string.custom_icon);
            // Kept so IconAdapter can dismiss the dialog when an item is picked.
            iconDialog = builder.create();
            iconDialog.show();
        }
    }


    /**
     * Checks whether a default Paint can draw the given text. Paint.hasGlyph needs API 23, so
     * older devices treat every glyph as drawable.
     */
    public static boolean hasGlyph(DotStyleSettingActivity act, String glyph) {

        if (Build.VERSION.SDK_INT >= 23) {
            if (act.glyphPaint == null) {
                act.glyphPaint = new Paint();
            }
            return act.glyphPaint.hasGlyph(glyph);
        } else {
            return true;
        }
    }

    /**
     * Grid adapter for the icon picker. It is an inner class so that clicks can reach the
     * activity's dialog, preview and preferences.
     */
    public class IconAdapter extends BaseRecyclerAdapter {
        public IconAdapter(List<ListItem> list) {
            super(list);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typ) {
            RecyclerView.ViewHolder holder = null;
            switch (typ) {
                case 1:
                    holder = new IconHolder(getLayoutInflater()
                            .inflate(R.layout.item_cusicon_img_emoji, parent, false));
                    break;
                case 2:
                    holder = new VipIconHolder(getLayoutInflater()
                            .inflate(R.layout.item_cusicon_img_emoji_vip, parent, false));
                    break;
                case 3:
                    holder = new EmojiHolder(getLayoutInflater()
                            .inflate(R.layout.item_cusicon_unicode_emoji, parent, false));
                    break;
                case 4:
                    holder = new CustomDotHolder(getLayoutInflater()
                            .inflate(R.layout.item_cusicon_dot, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onItemClick(View view, int pos, Object data) {
            if (iconDialog != null) {
                iconDialog.dismiss();
            }
            Bundle bundle = new Bundle();
            bundle.putString("item_id",String.valueOf(pos));
            ActionHelper.trackEvent("dot_sel_emoji", bundle);
            // The plain dot writes no dot_style_arg, so the argument saved earlier stays in
            // storage.
            if (data == null) {
                dotLayout.setStyle(1, null);
                PrefsStore.putIntPref("dot_style", 1);
                updateSectionVisibility(1);
                PrefsStore.putBooleanPref("dot_vip", false);
            } else if (data instanceof String) {
                dotLayout.setStyle(2, data);
                PrefsStore.putStringPref("dot_style_arg",
                        TouchSettings.resolveResourceName(2, data));
                PrefsStore.putIntPref("dot_style", 2);
                updateSectionVisibility(2);
                PrefsStore.putBooleanPref("dot_vip", false);
            } else if (data instanceof Integer) {
                // VIP images carry an Integer just like the default images, so only the view type
                // tells them apart. With two default and five VIP images, positions 3 to 7 set
                // dot_vip.
                boolean vip = getItemViewType(pos) == 2;
                dotLayout.setStyle(3, data);
                PrefsStore.putStringPref("dot_style_arg",
                        TouchSettings.resolveResourceName(3, data));
                PrefsStore.putIntPref("dot_style", 3);
                updateSectionVisibility(3);
                if (vip) {
                    PrefsStore.putBooleanPref("dot_vip", true);
                } else {
                    PrefsStore.putBooleanPref("dot_vip", false);
                }
            }
        }
    }

    /**
     * Grid cell for the plain dot, drawn at the default dot size in black with alpha 120 rather
     * than the user's color. It does not override bind.
     */
    public static class CustomDotHolder extends BaseViewHolder {

        public CustomDotHolder(View v) {
            super(v);
            TouchDotLayout dot = v.findViewById(android.R.id.icon);
            dot.setSize(getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dot_size_dft));
            dot.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 120));
        }

    }

    public static class EmojiHolder extends BaseViewHolder {
        public TextView emojiText;

        public EmojiHolder(View v) {
            super(v);
            emojiText = v.findViewById(android.R.id.icon);
        }

        @Override
        public void bind(Object data, int pos) {
            // The data must be a String; it is stored through setData and shown as the cell's
            // text.
            String ic = (String) data;
            setData(ic);
            emojiText.setText(ic);
            if (emojiText.getLayoutParams() != null) {
                itemView.getWidth();
            }
        }

    }

    public static class IconHolder extends BaseViewHolder<Integer> {
        public ImageView iconImage;

        public IconHolder(View v) {
            super(v);
            iconImage = v.findViewById(android.R.id.icon);
        }

        @Override
        public void bind(Integer data, int pos) {
            setData(data);
            iconImage.setImageResource(data);
        }

    }

    /**
     * Same as IconHolder, except that bind also makes the badge view visible.
     */
    public static class VipIconHolder extends IconHolder {
        public View vipBadge;

        public VipIconHolder(View v) {
            super(v);
            vipBadge = v.findViewById(R.id.vip);
        }

        @Override
        public void bind(Integer data, int pos) {
            setData(data);
            iconImage.setImageResource(data);
            vipBadge.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onIndexSelected(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and reset asks for confirmation and leaves the work to
        // DotStyleResetListener. Every item returns true, whether it was handled or not.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    finish();
                } catch (Throwable e) {
                }
                return true;
            case R.id.reset:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.reset_dot_style_confirm)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok,
                                new DotStyleResetListener(this)
                        ).create().show();
                break;
        }
        return true;
    }

    /**
     * Static route into loadSettings for code that holds a reference to the activity.
     */
    public static void refreshSettings(DotStyleSettingActivity act) {
        act.loadSettings();
    }

    /**
     * Builds the picker list in a fixed order: the plain dot (type 4, null data), the default
     * images (type 1), the VIP images (type 2), then any loaded text emoji (type 3). With the
     * arrays shown, eight entries come before the emoji names. It then swaps the spinner for the
     * grid and turns on clicks.
     */
    public static void showIconPicker(DotStyleSettingActivity act, RecyclerView recycler, View loading) {
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem(null, 4));
        if (DEFAULT_EMOJI_RES.length > 0) {
            list.addAll(ListItem.wrapInts(DEFAULT_EMOJI_RES, 1));
        }
        if (VIP_EMOJI_RES.length > 0) {
            list.addAll(ListItem.wrapInts(VIP_EMOJI_RES, 2));
        }
        if (act.customIconNames != null && !act.customIconNames.isEmpty()) {
            list.addAll(ListItem.wrapCollectionWithType(act.customIconNames, 3));
        }
        loading.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        IconAdapter iconAdapter = act.new IconAdapter(list);
        iconAdapter.clickEnabled = true;
        recycler.setAdapter(
                iconAdapter
        );
    }
}
