/*
 * Builds a wrap-content PopupWindow around the loading layout and keeps the anchor view for the
 * code that shows it; here the popup is only configured.
 */
package app.toolkit.lib.capture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.imagecapture.LayoutIds;

public class LoadingPopup {

    public PopupWindow popup;
    public View anchorView;

    public LoadingPopup(Context context, View anchorView) {
        popup = new PopupWindow();
        this.anchorView = anchorView;
        // A fully transparent background, so only the inflated layout is visible.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(context).inflate(LayoutIds.popup_loading_dlg, null);
        popup.setContentView(content);
        // Touches outside the popup do not dismiss it.
        popup.setOutsideTouchable(false);
    }
}
