/*
 * Rx error callback that clears the loaded album list by setting activity.albums to null, whatever
 * error object it receives.
 */
package app.mediapicker.internal;

import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;

import io.reactivex.functions.Consumer;

public class AlbumErrorConsumer implements Consumer {

    public final LocalMediaPickerActivity activity;

    public AlbumErrorConsumer(LocalMediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        activity.albums = null;
    }
}
