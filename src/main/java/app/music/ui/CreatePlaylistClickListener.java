package app.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.briviren.torderia.music.model.Playlist;

/**
 * Positive action of the create-playlist dialog: builds a Playlist from the typed name and saves
 * it.
 */
public final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Activity activity;
    public final int mode;
    public final PlaylistCreationCallback callback;

    public CreatePlaylistClickListener(EditText nameInput, Activity activity, int mode, PlaylistCreationCallback callback) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leading and trailing spaces are dropped; an empty name is not rejected here.
        String name = this.nameInput.getText().toString().trim();
        // A rename (mode is the renamed row, -1 when creating) saves over the listed playlist of
        // that row, so it keeps its id, time and songs.
        Playlist playlist = mode >= 0 ? PlaylistCache.InstanceHolder.INSTANCE.playlists.get(mode) : new Playlist();
        playlist.name = name;
        // The failure consumer gets the application context, not the Activity.
        Context applicationContext = activity.getApplicationContext();
        PlaylistCreationCallback callback = this.callback;

        // Save the playlist asynchronously and report the result to the callback
        io.reactivex.Single.fromCallable(new SavePlaylistTask(playlist))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new PlaylistDurationConsumer(callback, playlist),
                        new AddFailureConsumer(applicationContext, callback)
                );
    }
}
