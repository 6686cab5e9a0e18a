/*
 * Declares a single callback that receives a new color value.
 */
package app.colorpicker.listener;

public interface ColorChangeCallback {
    void onColorChanged(int color);
}
