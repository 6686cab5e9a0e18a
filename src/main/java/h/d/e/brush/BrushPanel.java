/*
 * A full-screen popup for drawing over a capture: it hosts a PhotoEditorView palette with a
 * toolbar for undo, redo, eraser, style, save and close. createContentView loads pen size and
 * color from preferences, and dismiss writes them back. While shown, the panel is registered on
 * EventBus and published through the static instance field. A pre-build event hides the toolbar
 * and a bitmap-build event closes the panel. The palette calls back through Annotation, and undo
 * and redo move PaintShape objects between its strokes and undoneStrokes lists before refreshing
 * the toolbar.
 */
package h.d.e.brush;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.PrefsStore;
import app.anim.Interpolators;
import app.ui.display.DensityUtils;
import app.popup.BasePopup;
import app.touch.main.capture.event.CapBitmapBuildEvent;
import app.touch.main.capture.event.CapPreBuildEvent;
import app.settings.AppSettings;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.TaskExecutor;

import com.briviren.lib.cap.CircleView;
import com.briviren.lib.cap.RectView;
import com.briviren.torderia.cn.R;
import com.briviren.lib.cap.image.PhotoEditorView;

import app.touch.modules.capture.edit.Annotation;
import app.touch.modules.capture.edit.PaintShape;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class BrushPanel extends BasePopup implements View.OnClickListener, Annotation {

    /**
     * Fifteen color ints listed in the order the style menu's color row shows them; the first one
     * is the pen color used when no color has been saved.
     */
    public static final int[] penColors = new int[]{-2350030, -5552196, -10720320, -14043402, -14235942,
            -14244198, -10044566, -2825897, -5317, -16121, -26624, -8825528, -11243910,
            -14606047, -3735808};
    public View toolbar;
    /**
     * Stays null until the style button is first clicked; the seek bar, color preview and color
     * list are wired only at that point.
     */
    public View styleMenu;
    public RectView colorPreview;
    /**
     * Pen size in pixels, kept between MIN_SIZE and MAX_SIZE once the seek bar sets it. penColor
     * follows the selected color item.
     */
    public int penSize;
    public int penColor;
    public PhotoEditorView paletteView;

    public ColorAdapter colorAdapter;
    public RecyclerView colorRecycler;
    public View redoButton;
    public View undoButton;
    public ImageView eraserButton;


    public BrushPanel(Context context) {
        super(context);
    }


    @Override
    public View createContentView(Context context) {
        final View root = View.inflate(context, R.layout.brush_win, null);
        paletteView = (PhotoEditorView) root.findViewById(R.id.palette);
        // The size falls back to BrushSettings.DEFAULT_SIZE and the color to penColors[0] when
        // nothing is stored.
        penSize = PrefsStore.getIntPref("brush_pen_size", BrushSettings.DEFAULT_SIZE);
        penColor = PrefsStore.getIntPref("brush_pen_color", penColors[0]);
        //init
        paletteView.setMode(1);
        paletteView.setEraserSize(DensityUtils.dpToPxInt(18.0F));
        paletteView.setPenColor(penColor);
        paletteView.setPenRawSize(penSize);
        // The palette reports back to this panel through Annotation; undo and redo cast this
        // callback back to BrushPanel to refresh the toolbar.
        paletteView.setCallback(this);
        toolbar = root.findViewById(R.id.toolbar);
        redoButton = toolbar.findViewById(R.id.redo);
        undoButton = toolbar.findViewById(R.id.undo);
        // Redo and undo must be looked up before this call, because refreshToolbar reads both of
        // them.
        refreshToolbar();

        eraserButton = toolbar.findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        toolbar.findViewById(R.id.style).setOnClickListener(this);
        toolbar.findViewById(R.id.save).setOnClickListener(this);
        toolbar.findViewById(R.id.close).setOnClickListener(this);
        updateEraserTint();
        return root;
    }

    /**
     * Enables each button only when its list is non-empty and dims it to 40% alpha otherwise; a
     * null list counts as empty. It is called again after every undo and redo.
     */
    public final void refreshToolbar() {
        List<PaintShape> undonePaths = paletteView.undoneStrokes;
        if (undonePaths != null && undonePaths.size() > 0) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.4f);
        }
        List<PaintShape> drawnPaths = paletteView.strokes;
        if (drawnPaths != null && drawnPaths.size() > 0) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.4f);
        }
    }

    @Override
    public int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void show() {
        super.show();
        // instance is non-null only between show and dismiss. Any throwable from registering, such
        // as EventBus rejecting a second registration when show runs twice, is swallowed.
        instance = this;
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pen color goes through BrushSettings and size is stored under the same "brush_pen_size"
        // key that createContentView reads.
        BrushSettings.savePenColor(penColor);
        AppSettings.putIntSetting("brush_pen_size", penSize);
        instance = null;
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Delivered on the main thread; dismissing here also saves pen settings and unregisters from
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapBuildEvent(CapBitmapBuildEvent event) {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapPreBuildEvent(CapPreBuildEvent event) {
        // The toolbar is made fully transparent and disabled; nothing in this class restores it.
        toolbar.setEnabled(false);
        toolbar.setAlpha(0.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.save: {
                Bundle bundle = new Bundle();
                // Bundle action 1 is handed to ScreenCapture.save by SaveTask, which runs on the
                // shared TaskExecutor instead of inside the click handler.
                bundle.putInt("action", 1);
                TaskExecutor.SingletonHolder.instance.execute(new SaveTask(this, bundle));
                break;
            }
            case R.id.undo: {
                // move the last drawn path onto the redo stack
                PhotoEditorView palette = paletteView;
                // Undo pops the last stroke onto undoneStrokes, which is created lazily with
                // capacity 20. For example, strokes [a,b] become [a] with undone [b], and a second
                // undo leaves strokes [] with undone [b,a]. Removing the only stroke (count 1)
                // also clears committed. A null list counts as 0, so nothing happens.
                List<PaintShape> drawnPaths = palette.strokes;
                int count;
                if (drawnPaths == null) {
                    count = 0;
                } else {
                    count = drawnPaths.size();
                }
                if (count > 0) {
                    PaintShape item = palette.strokes.remove(count - 1);
                    if (palette.undoneStrokes == null) {
                        palette.undoneStrokes = new ArrayList<>(20);
                    }
                    if (count == 1) {
                        palette.committed = false;
                    }
                    palette.undoneStrokes.add(item);
                    palette.redraw();
                    Annotation callback = palette.callback;
                    if (callback != null) {
                        ((BrushPanel) callback).refreshToolbar();
                    }
                }
                break;
            }
            case R.id.redo: {
                // move the last undone path back onto the drawn list
                PhotoEditorView palette = paletteView;
                // Redo pops the most recently undone stroke and appends it to strokes, so [b,a]
                // undone restores a first, then b, and it sets committed back to true.
                List<PaintShape> undonePaths = palette.undoneStrokes;
                int count = 0;
                if (undonePaths != null) {
                    count = undonePaths.size();
                }
                if (count > 0) {
                    PaintShape item = palette.undoneStrokes.remove(count - 1);
                    palette.strokes.add(item);
                    palette.committed = true;
                    palette.redraw();
                    Annotation callback = palette.callback;
                    if (callback != null) {
                        ((BrushPanel) callback).refreshToolbar();
                    }
                }
                break;
            }
            case R.id.style:
                if (styleMenu == null) {
                    styleMenu = contentView.findViewById(R.id.style_menu);
                    styleMenu.findViewById(R.id.style_close).setOnClickListener(this);
                    SeekBar seekBar = (SeekBar) styleMenu.findViewById(R.id.seek);
                    // Progress is offset by MIN_SIZE. For example, with MIN_SIZE 2 px and MAX_SIZE
                    // 40 px, the bar runs 0 to 38 and a pen size of 12 px shows as progress 10.
                    seekBar.setMax(BrushSettings.MAX_SIZE - BrushSettings.MIN_SIZE);
                    seekBar.setProgress(penSize - BrushSettings.MIN_SIZE);
                    seekBar.setOnSeekBarChangeListener(new PenSizeListener(this));
                    colorPreview = styleMenu.findViewById(R.id.rect);
                    colorPreview.setColor(paletteView.getPenColor());
                    // The preview's stroke width comes from the stored preference, not from the
                    // current penSize field.
                    colorPreview.setStrokeWidth(PrefsStore.getIntPref("brush_pen_size", BrushSettings.DEFAULT_SIZE));
                    colorRecycler = styleMenu.findViewById(R.id.color_recycler);
                    colorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    final List<ListItem> items = new ArrayList<>(penColors.length);
                    // Stays -1 when the current pen color is not in penColors, so no item starts
                    // selected. Every ListItem uses view type 1, the only type ColorAdapter builds
                    // holders for.
                    int selectedPosition = -1;
                    for (int i = 0; i < penColors.length; i++) {
                        int color = penColors[i];
                        ColorItem colorItem = new ColorItem(color);
                        items.add(new ListItem(colorItem, 1));
                        if (color == penColor) {
                            colorItem.selected = true;
                            selectedPosition = i;
                        }
                    }
                    colorAdapter = new ColorAdapter(items, selectedPosition);
                    colorAdapter.clickEnabled = true;
                    colorRecycler.setAdapter(colorAdapter);
                }
                styleMenu.setVisibility(View.VISIBLE);
                // Slides the menu from one full height below its resting place up to 0 over 400
                // ms.
                ObjectAnimator showAnim = ObjectAnimator.ofFloat(styleMenu, View.TRANSLATION_Y, styleMenu.getHeight(), 0);
                showAnim.setInterpolator(Interpolators.DECELERATE);
                showAnim.setDuration(400);
                showAnim.start();
                break;
            case R.id.eraser:
                // Any mode other than 2 switches to 2, and mode 2 switches back to 1.
                int mode = paletteView.getMode();
                if (mode == 2) {
                    paletteView.setMode(1);
                } else {
                    paletteView.setMode(2);
                }
                updateEraserTint();

                break;
            case R.id.style_close:
                // Slides the menu down by its own height; HideAnimatorListener then sets it
                // INVISIBLE when the animation ends.
                ObjectAnimator hideAnim = ObjectAnimator.ofFloat(styleMenu, View.TRANSLATION_Y, styleMenu.getHeight());
                hideAnim.setInterpolator(Interpolators.DECELERATE);
                hideAnim.setDuration(400);
                hideAnim.addListener(new HideAnimatorListener(this));
                hideAnim.start();
                break;
        }
    }

    /**
     * No filter in mode 1 and a fixed tint in every other mode.
     */
    public final void updateEraserTint() {
        int mode = paletteView.getMode();
        if (mode == 1) {
            eraserButton.setColorFilter(null);
        } else {
            eraserButton.setColorFilter(0xFFE7FA04);
        }
    }

    /**
     * An inner class, so it can reach penColor, paletteView, colorPreview and colorRecycler
     * directly. selectedPosition is -1 when no item is selected.
     */
    public class ColorAdapter extends BaseRecyclerAdapter {
        public LayoutInflater inflater;
        public ObjectAnimator enlargeAnimator;
        public ObjectAnimator shrinkAnimator;

        public int selectedPosition;

        public ColorAdapter(List<ListItem> items, int selectedPosition) {
            super(items);
            this.selectedPosition = selectedPosition;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1 gets a holder; any other type returns null.
            if (viewType == 1) {
                View itemView = inflater.inflate(R.layout.item_brush_color, parent, false);
                return new ColorViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            // Clicking the already-selected item does nothing. Otherwise the old item is
            // unselected and shrunk back to scale 1, or rebound when its holder is off screen, and
            // the new item grows from 0.8 to 1.3 and becomes the pen color. For example, with 0
            // selected, clicking 3 sets penColor to penColors[3]. Each animator is tagged on its
            // item view so that setData can cancel it on rebind.
            if (position != selectedPosition) {
                ColorItem lastItem = (ColorItem) getItem2(selectedPosition);
                if (lastItem != null) {
                    lastItem.selected = false;
                    ColorViewHolder viewHolder = (ColorViewHolder) colorRecycler.findViewHolderForAdapterPosition(selectedPosition);
                    if (viewHolder != null) {
                        PropertyValuesHolder nX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
                        PropertyValuesHolder nY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);
                        shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(viewHolder.circle, nX, nY);
                        shrinkAnimator.setDuration(400);
                        shrinkAnimator.setInterpolator(Interpolators.DECELERATE);
                        shrinkAnimator.start();
                        viewHolder.itemView.setTag(R.id.tag_normal_anim, shrinkAnimator);
                    } else {
                        notifyItemChanged(selectedPosition);
                    }
                }
                ColorItem item = (ColorItem) getItem2(position);
                if (item != null) {
                    item.selected = true;
                    penColor = item.color;
                    paletteView.setPenColor(penColor);
                    colorPreview.setColor(penColor);
                    selectedPosition = position;
                    ColorViewHolder viewHolder = (ColorViewHolder) colorRecycler.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        PropertyValuesHolder sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.3f);
                        PropertyValuesHolder sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.3f);
                        enlargeAnimator = ObjectAnimator.ofPropertyValuesHolder(viewHolder.circle, sX, sY);
                        enlargeAnimator.setDuration(400);
                        enlargeAnimator.setInterpolator(Interpolators.DECELERATE);
                        enlargeAnimator.start();
                        // The tag is set on the clicked view, the same view that setData later
                        // reads through itemView.
                        view.setTag(R.id.tag_large_anim, enlargeAnimator);
                    } else {
                        notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * setData cancels any animator tagged on the view before applying the final scale, so an
     * animation left over from an earlier bind cannot override the new state. Selected items get
     * 1.3 and others 1.0, the end values of the click animations.
     */
    public static class ColorViewHolder extends BaseViewHolder {
        public CircleView circle;

        public ColorViewHolder(View itemView) {
            super(itemView);
            circle = itemView.findViewById(R.id.circle);

        }

        @Override
        public void setData(Object data) {
            ColorItem item = (ColorItem) data;
            data = item;
            ObjectAnimator normalAnimator = (ObjectAnimator) itemView.getTag(R.id.tag_normal_anim);
            if (normalAnimator != null) {
                normalAnimator.cancel();
            }
            ObjectAnimator large = (ObjectAnimator) itemView.getTag(R.id.tag_large_anim);
            if (large != null) {
                large.cancel();
            }
            circle.setColor(item.color);
            if (item.selected) {
                circle.setScaleX(1.3f);
                circle.setScaleY(1.3f);
            } else {
                circle.setScaleX(1.0f);
                circle.setScaleY(1.0f);
            }
        }
    }

    /**
     * selected is the flag that setData reads to choose the scale, and that onItemClick flips.
     */
    public static class ColorItem {
        public int color;
        public boolean selected;

        public ColorItem(int color) {
            this.color = color;
        }
    }


    public static BrushPanel instance;
}
