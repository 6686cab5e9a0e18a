/*
 * Consumer for an error signal that casts the received value to Throwable and takes no other
 * action.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.DotStyleSettingActivity;

import io.reactivex.functions.Consumer;

public class ErrorHandler implements Consumer {
    public final DotStyleSettingActivity activity;

    public ErrorHandler(DotStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
