/*
 * Converts seek-bar progress to a pen size in pixels by adding MIN_SIZE, then applies it to the
 * panel's field, the style preview and the palette. Progress 0 gives MIN_SIZE, and touch start and
 * stop do nothing.
 */
package h.d.e.brush;

import android.widget.SeekBar;

public class PenSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final BrushPanel panel;

    public PenSizeListener(BrushPanel brushPanel) {
        this.panel = brushPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int penSize = progress + BrushSettings.MIN_SIZE;
        panel.penSize = penSize;
        panel.colorPreview.setStrokeWidth(penSize);
        panel.paletteView.setPenRawSize(penSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
