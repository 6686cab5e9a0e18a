/*
 * Dialog click listener that opens the add-playlist dialog and, once a playlist is created, adds
 * the stored media item to it in the background; cancelling does nothing.
 */
package app.music.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.model.Playlist;

import app.misc.AppHelper;

public final class AddToPlaylistClickListener implements DialogInterface.OnClickListener {
	
	public final Activity activity;
	public final String mediaId;
	
	public AddToPlaylistClickListener(Activity activity, String mediaId) {
		this.activity = activity;
		this.mediaId = mediaId;
	}
	
	@Override
	public void onClick(DialogInterface di, int which) {
		Activity activity = this.activity;
		
		AppHelper.showAddPlaylistDialog(activity, activity.getString(R.string.add), "", -1,
				new PlaylistCreationCallback() {
					@Override
					public void onCreated(Playlist playlist) {
						String id = mediaId;
						// With a null media id, no add request is made.
						if (id != null) {
							// The id's header is stripped before it is paired with the new
							// playlist's id.
							AppHelper.requestInBackground(AppHelper.stripHeader(id), playlist.id);
						}
					}
					
					@Override
					public void onCancel() {
					}
				});
	}
}
