package app.mediapicker.internal;

import io.reactivex.functions.Consumer;
import com.briviren.lib.common.mediapicker.LocalMediaPickerActivity;

public class AlbumErrorConsumer implements Consumer {

    public final LocalMediaPickerActivity activity;

    public AlbumErrorConsumer(LocalMediaPickerActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure only activity.albums is cleared; the album panel keeps whatever data it already
     * shows.
     */
    @Override
    public void accept(Object o) throws Exception {
        activity.albums = null;
    }
}
