/*
 * Click listener bound to one ColorPickerLayout that sends the picker's current colour to the
 * picker's callback.
 */
package app.toolkit.lib.common.colorpicker;

import android.view.View;

import com.briviren.lib.common.colorpicker.ColorPickerLayout;

/**
 * Tapping the new-colour swatch confirms the picked colour, like the OK button.
 */
public class ColorPanelClickListener implements View.OnClickListener {
    public final ColorPickerLayout picker;

    public ColorPanelClickListener(ColorPickerLayout picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the tap does nothing. The colour is read at click time, so it is the
        // latest pick.
        if (picker.callback != null) {
            picker.callback.applyColor(picker.color);
        }
    }
}
