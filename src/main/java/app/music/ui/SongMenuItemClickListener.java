/*
 * Handles a song row's popup menu. The delete item asks for confirmation in a dialog whose
 * positive button is wired to DeleteConfirmListener. Every other item is forwarded to the
 * fragment's onSongMenuItemClick with the row's media item. Both paths report the click as
 * consumed.
 */
package app.music.ui;

import android.app.Activity;
import android.media.browse.MediaBrowser;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.dialog.AlertDialogParams;
import app.util.AppUtils;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.BaseSongsFragment;

/**
 * 用于处理歌曲菜单中的点击事件。
 */
public class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BaseSongsFragment.SongViewHolder holder;
    public final MediaBrowser.MediaItem item;
    public final BaseSongsFragment fragment;

    public SongMenuItemClickListener(BaseSongsFragment.SongViewHolder holder, MediaBrowser.MediaItem item, BaseSongsFragment fragment) {
        this.holder = holder;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The parameter item is the menu item, and this.item is the song's media item.
        if (item.getItemId() == R.id.delete) {
            BaseSongsFragment.SongViewHolder holder = this.holder;
            MediaBrowser.MediaItem mediaItem = this.item;
            // The owner comes from the holder's reference. If it is gone, or has no active
            // activity, no dialog appears but the click is still consumed.
            BaseSongsFragment owner = holder.fragmentRef.get();
            if (owner != null) {
                Activity activity = owner.getActiveActivity();
                if (activity != null) {
                    // Ask for confirmation before deleting the song
                    AlertDialogParams.Builder builder = AlertDialogParams.builder();
                    // The song title is formatted into the confirmation message.
                    builder.message = holder.getContext().getString(R.string.del_item_confirm, mediaItem.getDescription().getTitle());
                    builder.style = 4;
                    builder.title = holder.getString2(R.string.tip);
                    builder.positiveText = holder.getString2(android.R.string.ok);
                    builder.negativeText = holder.getString2(android.R.string.cancel);
                    // The confirm listener resolves the song only on the positive button.
                    builder.clickListener = new DeleteConfirmListener(holder, owner, mediaItem);
                    AppUtils.showDialog(activity, builder.build());
                }
            }
            return true;
        } else {
            // Other ids, such as remove, reach the fragment, where for example
            // AllSongsPlaylistFragment deletes the playlist link.
            fragment.onSongMenuItemClick(item, this.item);
            return true;
        }
    }
}
