/*
 * Builds the picker content from a layout, gives every panel initialColor, and keeps the color
 * field in step with the picker while the user drags. OK sends color and dialogId to callback,
 * then dismisses; cancel only dismisses. Either way, onDismiss then tells callback that the dialog
 * has closed. The Builder does not set callback, so assign it on the fragment or no result is
 * delivered.
 */
package app.colorpicker.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.briviren.lib.common.colorpicker.ColorPanelView;
import com.briviren.lib.common.colorpicker.ColorPickerView;
import com.briviren.torderia.cn.R;

/**
 * Dialog with the custom page of the color picker. The old panel keeps the initial color, the new
 * panel follows the picker; "ok" reports the new color to callback.
 */
public class ColorPickerDialog extends DialogFragment {
    public ColorPickerCallback callback;
    public int initialColor;
    /**
     * The last color reported by the picker; this is the value that OK sends.
     */
    public int color;
    public int dialogId;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.color_picker_custom, null);
        ColorPickerView pickerView = view.findViewById(R.id.cpv_color_picker_view);
        final ColorPanelView newPanel = view.findViewById(R.id.cpv_color_panel_new);
        ColorPanelView oldPanel = view.findViewById(R.id.cpv_color_panel_old);
        // Reset here so pressing OK without touching the picker returns initialColor unchanged.
        color = initialColor;
        oldPanel.setColor(initialColor);
        newPanel.setColor(initialColor);
        pickerView.setColor(initialColor, true);
        pickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                // Only the new panel follows the picker; the old one keeps showing initialColor
                // for comparison.
                color = newColor;
                newPanel.setColor(newColor);
            }
        });
        // The dialog has no preset page, only the custom one.
        view.findViewById(R.id.color_picker_preset).setVisibility(View.GONE);
        view.findViewById(R.id.color_picker_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.color_picker_ok2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, OK still closes the dialog, just without reporting a
                // color.
                if (callback != null) {
                    callback.onColorPicked(dialogId, color);
                }
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.cpv_default_title).setView(view).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after either button and after back or outside touches, so onIndexSelected always
        // comes after onColorPicked when OK was pressed.
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onIndexSelected(dialogId);
        }
    }

    /**
     * Copies only initialColor and dialogId: set those fields, call build, then assign callback on
     * the result.
     */
    public static class Builder {
        public int initialColor;
        public int dialogId;

        public ColorPickerDialog build() {
            ColorPickerDialog dialog = new ColorPickerDialog();
            dialog.initialColor = initialColor;
            dialog.dialogId = dialogId;
            return dialog;
        }
    }
}
