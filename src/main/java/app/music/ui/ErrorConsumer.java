/*
 * Error handler for an Rx stream on the media apps screen; it casts the received object to
 * Throwable and does nothing further.
 */
package app.music.ui;

import com.briviren.torderia.music.MediaAppsActivity;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer {
    public final MediaAppsActivity activity;
    public ErrorConsumer(MediaAppsActivity activity){
        this.activity=activity;
    }
    @Override
    public void accept(Object throwable) throws Exception {
        Throwable throwable1= (Throwable) throwable;
    }
}
