/*
 * Handles the popup menu of one playlist row. Delete opens a confirmation alert built from the
 * holder's strings, and its buttons are handled by PlaylistDeleteConfirmListener. Rename opens the
 * add-playlist dialog, prefilled with the current name, and reports to a PlaylistItemCallback for
 * the row's adapter position. Delete does nothing once the fragment is gone or has no active
 * activity; rename does nothing once the fragment or its adapter is gone.
 */
package app.music.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.PlaylistFragment;
import com.briviren.torderia.music.model.Playlist;

import app.misc.AppHelper;
import app.recycler.touch.BaseRecyclerAdapter;
import app.dialog.AlertDialogParams;
import app.util.AppUtils;

public class PlaylistMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final PlaylistFragment.PlaylistViewHolder holder;
    public final Playlist playlist;

    public PlaylistMenuClickListener(PlaylistFragment.PlaylistViewHolder holder, Playlist playlist) {
        this.holder = holder;
        this.playlist = playlist;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                final PlaylistFragment.PlaylistViewHolder finalHolder = holder;
                final Playlist finalPlaylist = playlist;
                // fragmentRef.get() can return null once the fragment is gone, so it is checked
                // before any use.
                final PlaylistFragment fragment = finalHolder.fragmentRef.get();
                if (fragment != null) {
                    Activity activity = fragment.getActiveActivity();
                    if (activity != null) {
                        AlertDialogParams.Builder params = AlertDialogParams.builder();
                        params.message = finalHolder.getString2(R.string.delete_confirm);
                        params.type = 4;
                        params.title = finalHolder.getString2(R.string.tip);
                        params.positiveText = finalHolder.getString2(android.R.string.ok);
                        params.negativeText = finalHolder.getString2(android.R.string.cancel);
                        params.listener = new PlaylistDeleteConfirmListener(finalHolder, fragment, finalPlaylist);
                        AppUtils.showAlertDialog(activity, params.build());
                    }
                }
                break;
            case R.id.rename:
                PlaylistFragment fragment2 = holder.fragmentRef.get();
                if (fragment2 != null) {
                    BaseRecyclerAdapter adapter = fragment2.adapter;
                    if (adapter != null) {
                        // Position of the first adapter item equal to this playlist; it is passed
                        // both to the dialog and to PlaylistItemCallback.
                        final int pos = adapter.indexOfEqualValue(playlist);
                        String title = holder.getContext().getString(R.string.rename);
                        String defText = playlist.name;
                        AppHelper.showAddPlaylistDialog(fragment2.getActiveActivity(), title, defText, pos, new PlaylistItemCallback(fragment2, true, pos));
                    }
                }
                break;
        }
        // Returns true for every item, including ids not handled above, so each click counts as
        // consumed.
        return true;
    }
}
