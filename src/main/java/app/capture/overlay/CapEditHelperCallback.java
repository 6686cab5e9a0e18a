/*
 * Pairs the edit activity with the share popup it listens to, so tasks such as DisableDimBlockTask
 * can reach the activity's views.
 */
package app.capture.overlay;

import com.briviren.torderia.screenshot.CapEditActivity;

import app.toolkit.lib.capture.SharePopup;

public class CapEditHelperCallback implements SharePopup.ShareListener {
    public final CapEditActivity activity;
    public final SharePopup helper;

    public CapEditHelperCallback(CapEditActivity activity, SharePopup helper) {
        this.activity = activity;
        this.helper = helper;
    }
}
