/*
 * Keeps one working colour in color, shared by both pages: setInitColor sets it, a preset tap
 * replaces it, and each page switch copies it into that page's swatches. presetView, pickerView,
 * newPanel and colorPreview must be assigned before their click handlers run. setInitColor should
 * come before initPresetView so the preview starts on that colour. OK and cancel only call the
 * callback, and closing the picker is left to the callback.
 */
package com.briviren.lib.common.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ViewAnimator;

import app.lifecycle.WidgetIds;

/**
 * Two-page colour picker: child 0 is the preset grid with a preview swatch, child 1 the custom HSV
 * picker with the old and new swatches. DoodlePenPopup inflates and adds both pages. OK reports the
 * current colour to the callback, cancel only asks it to close the picker.
 */
public class ColorPickerLayout extends ViewAnimator implements View.OnClickListener {
    public static final int[] PRESET_COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E,
            0xFF607D8B, 0xFF000000, 0xFFFFFFFF};

    public LayoutInflater inflater;
    public View presetView;
    public View customView;
    public ColorPickerView pickerView;
    public ColorPanelView oldPanel;
    public ColorPanelView newPanel;
    public ColorPanelView colorPreview;
    public int initColor;
    /**
     * Working colour that OK reports; setInitColor starts it at the initial colour.
     */
    public int color;
    public Callback callback;

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitColor(int initColor) {
        this.initColor = initColor;
        this.color = initColor;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Fills the preset grid (WidgetIds.gridView) and wires the preset page's buttons. Picking a
     * preset makes it the current colour.
     */
    public void initPresetView() {
        colorPreview = presetView.findViewById(WidgetIds.cpv_color_panel_view);
        colorPreview.setColor(color);
        presetView.findViewById(WidgetIds.color_picker_custom).setOnClickListener(this);
        presetView.findViewById(WidgetIds.color_picker_cancel1).setOnClickListener(this);
        presetView.findViewById(WidgetIds.color_picker_ok1).setOnClickListener(this);
        GridView grid = presetView.findViewById(WidgetIds.gridView);
        // Each preset cell is a 40 dp square, so ColorPanelView draws it as a circle.
        final int size = Math.round(40 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return PRESET_COLORS.length;
            }

            @Override
            public Object getItem(int position) {
                return PRESET_COLORS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and the click listener is replaced on every bind, so
                // a reused cell reports the colour of its new position.
                ColorPanelView item = (ColorPanelView) convertView;
                if (item == null) {
                    item = new ColorPanelView(parent.getContext(), null);
                    item.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                final int preset = PRESET_COLORS[position];
                item.setColor(preset);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        color = preset;
                        colorPreview.setColor(preset);
                        // Also moves the custom page's new swatch to the picked colour, if that
                        // swatch exists.
                        notifyColorChanged();
                    }
                });
                return item;
            }
        });
    }

    /**
     * Keeps the custom page's new swatch on the current colour.
     */
    public void notifyColorChanged() {
        // newPanel stays null until the custom page's views are assigned; until then a preset pick
        // changes only the preview.
        if (newPanel != null) {
            newPanel.setColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == WidgetIds.color_picker_custom) {
            // Loads the working colour into the HSV picker and the new swatch before child 1 is
            // shown.
            pickerView.setColor(color, false);
            newPanel.setColor(color);
            setDisplayedChild(1);
        } else if (id == WidgetIds.color_picker_preset) {
            // Refreshes the preview so it shows the working colour when child 0 is shown again.
            colorPreview.setColor(color);
            setDisplayedChild(0);
        } else if (id == WidgetIds.color_picker_ok1 || id == WidgetIds.color_picker_ok2) {
            // Each page has its own OK and cancel buttons, and both ids of a pair behave alike;
            // with no callback set, the press does nothing.
            if (callback != null) {
                callback.applyColor(color);
            }
        } else if (id == WidgetIds.color_picker_cancel1 || id == WidgetIds.color_picker_cancel2) {
            if (callback != null) {
                callback.showMainPanel();
            }
        }
    }

    /**
     * Implemented by the picker's owner: applyColor receives the chosen colour, and showMainPanel
     * is asked to leave the picker without a colour.
     */
    public interface Callback {
        void applyColor(int color);

        void showMainPanel();
    }
}
