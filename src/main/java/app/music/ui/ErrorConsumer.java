package app.music.ui;

import com.briviren.torderia.music.MediaAppsActivity;

import reactive.core.functions.ResultConsumer;

/**
 * Receives load errors for MediaAppsActivity.
 */
public class ErrorConsumer implements ResultConsumer {
    public final MediaAppsActivity activity;
    public ErrorConsumer(MediaAppsActivity activity){
        this.activity=activity;
    }
    @Override
    public void accept(Object throwable) throws Exception {
        // The argument must be a Throwable, or the cast throws.
        Throwable throwable1= (Throwable) throwable;
    }
}
