package app.music.ui;

import android.media.browse.MediaBrowser;

import com.briviren.torderia.music.BaseSongsFragment;

import app.ui.display.StorageUtils;
import app.ui.media.MediaBrowserConnector;

public class SongPlayCallback implements io.reactivex.functions.Consumer {
    public final BaseSongsFragment fragment;
    public final MediaBrowser.MediaItem item;

    public SongPlayCallback(BaseSongsFragment fragment, MediaBrowser.MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void accept(Object o) throws Exception {
        String filePath = (String) o;
        if (StorageUtils.deleteFile(fragment.getContext(), filePath)) {
            if (fragment.adapter != null) {
                fragment.adapter.removeItem(item);
            }
            new MediaBrowserConnector(fragment.getContext(), filePath, "audio/*", new MediaScanListener(this)).connection.connect();
        }
    }
}
