/*
 * onColorPicked fires only when the user confirms, while onIndexSelected fires on every close,
 * cancel included.
 */
package app.colorpicker.listener;

/**
 * Result of a ColorPickerDialog: the picked color, then the dialog's dismissal. id is the
 * dialog's id.
 */
public interface ColorPickerCallback {
    void onColorPicked(int id, int color);

    void onIndexSelected(int id);
}
