/*
 * When the dialog is dismissed, removes its listener from the shared playlist cache so a closed
 * dialog is no longer redrawn. Nothing happens if the listener list was never created.
 */
package app.music.ui;

import android.content.DialogInterface;

import java.util.List;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PlaylistCache.Listener callback;

    public DialogDismissListener(PlaylistCache.Listener callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        List<PlaylistCache.Listener> list = PlaylistCache.InstanceHolder.INSTANCE.listeners;
        if (list != null) {
            list.remove(callback);
        }
    }
}
