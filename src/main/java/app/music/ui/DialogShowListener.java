/*
 * When the dialog is shown, adds its listener to the shared playlist cache, creating the list on
 * first use, and then asks the cache to load. Registration comes before load, so the listener is
 * already in the list when loading starts.
 */
package app.music.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final PlaylistCache.Listener callback;

    public DialogShowListener(PlaylistCache.Listener callback) {
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        PlaylistCache cache = PlaylistCache.InstanceHolder.INSTANCE;
        if (cache.listeners == null) {
            cache.listeners = new ArrayList<>();
        }
        cache.listeners.add(callback);
        PlaylistCache.InstanceHolder.INSTANCE.load();
    }
}
