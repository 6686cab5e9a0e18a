/*
 * Handles the confirmation dialog that SongMenuItemClickListener opens for a song's delete item.
 * On the positive button it passes the stored fragment and media item to the static
 * BaseSongsFragment.resolveItem.
 */
package app.music.ui;

import android.content.DialogInterface;
import android.media.browse.MediaBrowser;

import com.briviren.torderia.music.BaseSongsFragment;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final BaseSongsFragment fragment;
    public final MediaBrowser.MediaItem item;

    /**
     * The fragment passed here is the live owner taken from the view holder's reference, not the
     * listener's own fragment.
     */
    public DeleteConfirmListener(BaseSongsFragment.SongViewHolder holder, BaseSongsFragment fragment, MediaBrowser.MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button resolves the item; cancel or other buttons leave the song.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BaseSongsFragment.resolveItem(this.fragment, this.item);
        }
    }
}
