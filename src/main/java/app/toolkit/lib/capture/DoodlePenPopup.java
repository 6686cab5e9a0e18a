/*
 * Builds the doodle pen settings popup: a pen panel with stroke-width and opacity seek bars plus a
 * color circle, and a color picker that takes the panel's place in the same window. Moving a seek
 * bar updates the preview and, once a listener is set, the pen of the capture editor's crop view,
 * reached through a BlockCallback. Tapping the circle cross-fades to the picker, and showMainPanel
 * cross-fades back; the two hide listeners make the faded view invisible. Closing the popup posts
 * a DisableBlockTask on the activity's handler.
 */
package app.toolkit.lib.capture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.briviren.lib.cap.RectView;
import com.briviren.lib.common.colorpicker.ColorPanelView;
import com.briviren.lib.common.colorpicker.ColorPickerLayout;
import com.briviren.lib.common.colorpicker.ColorPickerView;
import com.briviren.lib.common.viewpager.MyViewPager;

import app.imagecapture.LayoutIds;
import app.imagecapture.StyleIds;
import app.imagecapture.ViewIds;
import com.briviren.torderia.cn.R;
import app.lifecycle.WidgetIds;
import app.anim.Interpolators;
import app.toolkit.lib.common.colorpicker.ColorPanelClickListener;
import app.colorpicker.listener.ColorPickerListener;
import app.ui.pager.BasePagerAdapter;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.capture.overlay.BlockCallback;
import app.capture.overlay.DisableBlockTask;

public class DoodlePenPopup implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, ColorPickerLayout.Callback {

    /**
     * Null until set from outside. Every use casts it to BlockCallback, so any other
     * implementation fails with ClassCastException.
     */
    public DoodlePenListener listener;
    public Context context;
    public LayoutInflater inflater;
    public int strokeWidth;
    public int alpha;
    public int initColor;
    /**
     * Pages for the pager; it holds only the pen panel, at index 0.
     */
    public View[] views;
    public RectView previewView;
    public ColorPanelView colorCircle;
    /**
     * Pixel width that matches seek bar progress 0; the bar stores the stroke width minus this
     * offset.
     */
    public int minStroke;
    public PopupWindow popup;
    public View mainPanel;
    public ColorPickerLayout colorPickerLayout;
    /**
     * Portrait popup height of 400dp, restored when the pen panel is shown again.
     */
    public int panelHeight;
    /**
     * Popup height used while the picker is open; it starts equal to panelHeight.
     */
    public int expandedHeight;
    public boolean landscape;

    public DoodlePenPopup(Context context, int initColor, int strokeWidth, int penColor, int alpha) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.strokeWidth = strokeWidth;
        this.alpha = alpha;
        this.initColor = initColor;
        views = new View[1];
        View paintdlg_s = inflater.inflate(LayoutIds.doodle_style_pen, null);
        previewView = paintdlg_s.findViewById(ViewIds.doodle_rect_view);
        colorCircle = paintdlg_s.findViewById(ViewIds.doodle_color_circle);
        colorCircle.setColor(initColor);
        previewView.setColor(initColor);
        SeekBar seekBar0 = paintdlg_s.findViewById(ViewIds.bold_bar);
        // The stroke range is 2dp to 30dp in pixels. At density 3 that is 6 to 90 px, so the bar
        // runs 0..84 and a 15 px stroke sits at progress 9.
        minStroke = DensityUtils.dpToPxInt(2);
        int maxStroke = DensityUtils.dpToPxInt(30);
        seekBar0.setMax(maxStroke - minStroke);
        // The listener is attached before setProgress, so the resulting onProgressChanged syncs
        // the preview. The listener field is still null at this point, so the crop view is not
        // touched.
        seekBar0.setOnSeekBarChangeListener(this);
        seekBar0.setProgress(this.strokeWidth - minStroke);
        paintdlg_s.findViewById(ViewIds.doodle_color_circle).setOnClickListener(this);
        SeekBar seekBar1 = paintdlg_s.findViewById(ViewIds.alpha_bar);
        seekBar1.setOnSeekBarChangeListener(this);
        // Progress is inverted into alpha = 255 - progress, so the bar runs from fully opaque at 0
        // down to 88 at 167.
        seekBar1.setMax(167);
        seekBar1.setProgress(255 - this.alpha);
        views[0] = paintdlg_s;

        popup = new PopupWindow();
        // On dismiss, and only when a listener is set, a DisableBlockTask is posted on the editor
        // activity's handler after callback.mode milliseconds.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    BlockCallback callback = (BlockCallback) listener;
                    callback.activity.handler.postDelayed(new DisableBlockTask(callback), callback.mode);
                }
            }
        });
        View content = this.inflater.inflate(LayoutIds.doodle_style_menu, null);
        mainPanel = content.findViewById(ViewIds.main_panel);
        mainPanel.findViewById(ViewIds.pop_close).setOnClickListener(this);
        colorPickerLayout = content.findViewById(ViewIds.color_picker);
        colorPickerLayout.setInitColor(initColor);

        // Set up the preset and custom pages of the color picker
        ColorPickerLayout picker = colorPickerLayout;
        picker.setAnimateFirstView(true);
        picker.setInAnimation(AnimationUtils.loadAnimation(picker.getContext(), R.anim.fade_in));
        picker.setOutAnimation(AnimationUtils.loadAnimation(picker.getContext(), R.anim.fade_out));
        picker.inflater = LayoutInflater.from(picker.getContext());
        picker.customView = picker.inflater.inflate(LayoutIds.color_picker_custom, null);
        picker.presetView = picker.inflater.inflate(LayoutIds.color_picker_preset, null);
        // The preset page is added first, so child 0 is the preset grid and child 1 is the custom
        // picker; setDisplayedChild(0) opens on the presets.
        picker.addView(picker.presetView);
        picker.addView(picker.customView);
        picker.setDisplayedChild(0);
        picker.pickerView = picker.customView.findViewById(WidgetIds.cpv_color_picker_view);
        picker.newPanel = picker.customView.findViewById(WidgetIds.cpv_color_panel_new);
        picker.oldPanel = picker.customView.findViewById(WidgetIds.cpv_color_panel_old);
        // The old panel, the picker and the new panel all start at the initial color, so old and
        // new match until the user picks a color.
        picker.oldPanel.setColor(picker.initColor);
        picker.pickerView.setColor(picker.initColor, true);
        picker.newPanel.setColor(picker.initColor);
        picker.newPanel.setOnClickListener(new ColorPanelClickListener(picker));
        picker.pickerView.setOnColorChangedListener(new ColorPickerListener(picker));
        picker.customView.findViewById(WidgetIds.color_picker_preset).setOnClickListener(picker);
        picker.customView.findViewById(WidgetIds.color_picker_cancel2).setOnClickListener(picker);
        picker.customView.findViewById(WidgetIds.color_picker_ok2).setOnClickListener(picker);
        picker.initPresetView();
        colorPickerLayout.setCallback(this);

        MyViewPager pager = content.findViewById(ViewIds.pager);
        pager.setScrollable(false);
        final BasePagerAdapter adapter = new DoodlePagerAdapter();
        pager.setAdapter(adapter);
        popup.setBackgroundDrawable(new ColorDrawable(0xe8323232));
        int[] screenSize = ScreenUtils.getScreenSize(context);
        int ss = 0, bs = 0;
        // ss takes the shorter screen side whatever the orientation. For example, 1080x2340 gives
        // ss 1080 and a portrait width of 972 px.
        if (screenSize[0] > screenSize[1]) {
            ss = screenSize[1];
            bs = screenSize[0];
        } else {
            ss = screenSize[0];
            bs = screenSize[1];
        }
        panelHeight = DensityUtils.dpToPxInt(400);
        expandedHeight = panelHeight;
        // Landscape uses content width and a height of 90% of the short side. Portrait uses 90% of
        // the short side as width and panelHeight as height.
        if (ScreenUtils.isLandscape(this.context)) {
            landscape = true;
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(Math.round(ss * 0.9f));
        } else {
            landscape = false;
            popup.setWidth(Math.round(ss * 0.9f));
            popup.setHeight(panelHeight);
        }
        popup.setContentView(content);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(StyleIds.Doodle_STYLE_POP_ANIM);
    }

    /**
     * Reverse of the circle click: the picker slides right by half its width while fading out, and
     * the panel fades in, over 160 ms. ColorPickerHideListener hides the picker at the end. The
     * panel is made VISIBLE first so its fade-in can be seen.
     */
    public final void showMainPanel() {
        mainPanel.setVisibility(View.VISIBLE);
        // Only an end value is given, so the translation runs from the picker's current offset;
        // width / 2 is integer division.
        PropertyValuesHolder p0 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, colorPickerLayout.getWidth() / 2);
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(View.ALPHA, 1.f, 0.f);
        ObjectAnimator animator0 = ObjectAnimator.ofPropertyValuesHolder(colorPickerLayout, p0, p1);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mainPanel, View.ALPHA, 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(Interpolators.standard);
        set.setDuration(160);
        set.playTogether(animator0, animator1);
        set.addListener(new ColorPickerHideListener(this));
        set.start();
        resizePopup(panelHeight);
    }

    /**
     * Returns to the pen panel, then applies the color to the preview, to the circle and, when a
     * listener is set, to the crop view's pen.
     */
    public void applyColor(int color) {
        showMainPanel();
        previewView.setColor(color);
        colorCircle.setColor(color);
        if (listener != null) {
            ((BlockCallback) listener).activity.cropImageView.setPenColor(color);
        }
    }

    /**
     * Only portrait popups are resized, and update is called only when the current height differs
     * from h.
     */
    public final void resizePopup(int h) {
        if (landscape) {
            return;
        }
        if (popup.getHeight() != h) {
            popup.update(popup.getWidth(), h);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Shows the picker and slides it in from half its width to 0 while fading it in and fading
        // the panel out; MainPanelHideListener hides the panel when the animation ends.
        if (id == ViewIds.doodle_color_circle) {
            colorPickerLayout.setVisibility(View.VISIBLE);
            PropertyValuesHolder p0 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, colorPickerLayout.getWidth() / 2, 0);
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.f, 1.f);
            ObjectAnimator animator0 = ObjectAnimator.ofPropertyValuesHolder(colorPickerLayout, p0, p1);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mainPanel, View.ALPHA, 1, 0);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(Interpolators.standard);
            set.setDuration(160);
            set.playTogether(animator0, animator1);
            set.addListener(new MainPanelHideListener(this));
            set.start();
            resizePopup(expandedHeight);
        } else if (id == ViewIds.pop_close) {
            popup.dismiss();
        }
    }

    /**
     * Both bars share this handler and are told apart by view id. Stroke is minStroke + progress
     * and alpha is 255 - progress, so progress 40 on the alpha bar gives 215. The crop view is
     * updated only when a listener is set.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final int id = seekBar.getId();
        if (id == ViewIds.bold_bar) {
            previewView.setStrokeWidth(minStroke + progress);
            if (listener != null) {
                int pen = minStroke + progress;
                ((BlockCallback) listener).activity.cropImageView.setPenSize(pen);
            }
        } else if (id == ViewIds.alpha_bar) {
            int alpha = 255 - progress;
            previewView.setPenAlpha(alpha);
            if (listener != null) {
                ((BlockCallback) listener).activity.cropImageView.setPenAlpha(alpha);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Single-page adapter over views. getCount returns 1, so only views[0] is ever instantiated.
     */
    public class DoodlePagerAdapter extends BasePagerAdapter {
        public DoodlePagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The page view is inflated once and reused. destroyItem removes it from the container so
         * that it has no parent when it is added again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views[position];
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Marker type with no methods; implementations are cast to BlockCallback when used.
     */
    public interface DoodlePenListener {
    }
}
