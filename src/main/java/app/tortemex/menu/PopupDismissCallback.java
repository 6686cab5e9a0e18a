/*
 * Dismiss callback that keeps a reference to the SrOperationWindow it belongs to.
 */
package app.tortemex.menu;

import app.popup.BasePopup;

/**
 * Set on the brush panel opened from the recording controls; when the brush panel is dismissed the
 * controls may open it again.
 */
public class PopupDismissCallback implements BasePopup.DismissCallback {
    /**
     * Set once at construction; the dismissal refers back to this window.
     */
    public final SrOperationWindow owner;

    public PopupDismissCallback(SrOperationWindow owner) {
        this.owner = owner;
    }
}
