/*
 * Shows playlists in a picker dialog. Tapping a row closes the dialog and sends the chosen
 * playlist id together with the target string to AppHelper.requestInBackground.
 */
package app.music.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.AppHelper;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.ListItem;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.model.Playlist;

import java.util.List;

public class PlaylistPickerAdapter extends BaseRecyclerAdapter {

    public String target;
    public DialogInterface dialog;

    public PlaylistPickerAdapter(List<ListItem> items, DialogInterface dialog, String target) {
        super(items);
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the item_playlist layout bound by PlaylistViewHolder.
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        if (dialog != null) {
            // The dialog is dismissed for any tapped row, even one that is not a playlist.
            dialog.dismiss();
        }
        if (data instanceof Playlist && target != null) {
            // Nothing is sent without a target. The target is passed through stripHeader first.
            AppHelper.requestInBackground(AppHelper.stripHeader(target), ((Playlist) data).id);
        }
    }

    @Override
    public boolean usesDiffer() {
        // Turns the diff-based list updates off for this adapter.
        return false;
    }
}
