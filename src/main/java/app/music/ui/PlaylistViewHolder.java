/*
 * Binds one playlist row: it sets the name, hides the more button and fills the icon from the
 * playlist's image fields.
 */
package app.music.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.touch.BaseViewHolder;
import app.ui.handlers.GestureActions;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.model.Playlist;

public class PlaylistViewHolder extends BaseViewHolder {
    public View moreButton;
    public ImageView icon;
    public TextView title;

    public PlaylistViewHolder(View view) {
        super(view);
        // The icon and title use the platform ids android.R.id.icon and android.R.id.title; the
        // more button uses the app's R.id.more.
        this.icon = (ImageView)view.findViewById(android.R.id.icon);
        this.title = (TextView)view.findViewById(android.R.id.title);
        this.moreButton = view.findViewById(R.id.more);
    }

    @Override
    public void bind(Object data, int event) {
        Playlist playlist = (Playlist)data;
        // The playlist is stored on the holder so click handling can hand it back as the row's
        // data.
        this.setData(playlist);
        // The more button is hidden on every bind, so this row never shows it.
        this.moreButton.setVisibility(View.GONE);
        this.title.setText(playlist.name);
        // extra2 (the cover) is used before extra1. When both are empty, the default icon is set
        // directly so the view never keeps an earlier image.
        if (!TextUtils.isEmpty(playlist.extra2)) {
            // The default icon is shown while the image loads.
            GestureActions.getManager(this.getContext()).load(playlist.extra2).placeholder(R.drawable.ic_playlist_dft).into(this.icon);
        }
        else if (!TextUtils.isEmpty(playlist.extra1)) {
            GestureActions.getManager(this.getContext()).load(playlist.extra1).placeholder(R.drawable.ic_playlist_dft).into(this.icon);
        }
        else {
            this.icon.setImageResource(R.drawable.ic_playlist_dft);
        }
    }

}
