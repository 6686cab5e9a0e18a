/*
 * Shows a seek bar for the mosaic block size in a popup and drives the capture editor's crop view
 * through a ModeCallback listener. Moving the bar changes only the crop view's preview amount.
 * Dismissing the popup commits that amount as the mosaic size and posts a HideMosaicPreviewTask on
 * the activity's handler.
 */
package app.toolkit.lib.capture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.briviren.lib.cap.image.crop.CropImageView;

import app.util.AppUtils;
import app.imagecapture.LayoutIds;
import app.imagecapture.StyleIds;
import app.imagecapture.ViewIds;
import app.ui.display.ScreenUtils;
import app.capture.overlay.HideMosaicPreviewTask;
import app.capture.overlay.ModeCallback;

public class MosaicSizePopup {
    /**
     * Every use casts it to ModeCallback; while it is null, moving the bar or dismissing the popup
     * does nothing to the crop view.
     */
    public MosaicSizeListener listener;
    public View anchorView;
    public Context context;
    public PopupWindow popup;

    public MosaicSizePopup(Context context, View anchorView, int mosaicSize) {
        this.anchorView = anchorView;
        this.context = context;

        View content = LayoutInflater.from(context).inflate(LayoutIds.mosaic_style_menu, null);
        SeekBar seekBar = content.findViewById(ViewIds.size_bar);
        // Progress 0..40 maps to sizes 10..50, so an initial size of 25 sets progress 15. A size
        // outside that range is clamped by the SeekBar.
        seekBar.setMax(40);
        seekBar.setProgress(mosaicSize - 10);
        // The listener is attached after setProgress, so the initial value does not push a preview
        // amount.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    int amount = progress + 10;
                    ModeCallback callback = (ModeCallback) listener;
                    AppUtils.log("onMosaicSizeChanged->" + amount);
                    callback.activity.cropImageView.setMosaicPreViewAmount(amount);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        popup = new PopupWindow();
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    ModeCallback callback = (ModeCallback) listener;
                    // The task runs after callback.mode milliseconds, while the commit below
                    // happens at once. That commit turns the last bar position's preview amount
                    // into the mosaic size.
                    callback.activity.handler.postDelayed(new HideMosaicPreviewTask(callback), callback.mode);
                    CropImageView cropView = callback.activity.cropImageView;
                    cropView.setMosaicSize(cropView.getMosaicPreViewAmount());
                    AppUtils.log("setMosaicSize->" + callback.activity.cropImageView.getMosaicSize());
                }
            }
        });
        popup.setAnimationStyle(StyleIds.SHARE_POP_ANIM);
        popup.setBackgroundDrawable(new ColorDrawable(0xe8323232));
        int[] screenSize = ScreenUtils.getScreenSize(context);
        // Width is 90% of the shorter screen side, and height fits the content.
        int ss = Math.min(screenSize[0], screenSize[1]);
        popup.setWidth(Math.round(ss * 0.9f));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(content);
        popup.setOutsideTouchable(true);
    }

    public interface MosaicSizeListener {
    }

}
