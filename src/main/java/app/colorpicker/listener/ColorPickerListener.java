/*
 * Relays color changes from a picker view to its owning layout, storing the color and refreshing
 * the preview.
 */
package app.colorpicker.listener;

import com.briviren.lib.common.colorpicker.ColorPickerLayout;
import com.briviren.lib.common.colorpicker.ColorPickerView;

public class ColorPickerListener implements ColorPickerView.OnColorChangedListener {
    public final ColorPickerLayout layout;

    public ColorPickerListener(ColorPickerLayout colorPickerLayout) {
        this.layout = colorPickerLayout;
    }

    @Override
    public void onColorChanged(int color) {
        ColorPickerLayout colorPickerLayout = this.layout;
        // The field and preview are set before notifyColorChanged runs, so the layout already
        // holds the new color by then.
        colorPickerLayout.color = color;
        colorPickerLayout.colorPreview.setColor(color);
        this.layout.notifyColorChanged();
    }
}
