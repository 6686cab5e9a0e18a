/*
 * Process-wide torch switch that picks a backend once by SDK level and records whether the torch
 * is on. It announces each successful change on the default EventBus as a BooleanHolder. The
 * single instance is created when Holder is first touched.
 */
package app.torch;

import android.os.Build;

import app.model.BooleanHolder;

import org.greenrobot.eventbus.EventBus;

public class TorchController {

    public boolean on;
    public TorchBackend backend;

    private TorchController() {
        backend = Build.VERSION.SDK_INT >= 23 ? new Camera2Torch() : new LegacyTorch();
    }

    /**
     * on changes and the new state is posted only when the backend reports success. Any
     * exception gives false with no state change.
     */
    public boolean turnOn() {
        try {
            if (backend.start()) {
                on = true;
                EventBus.getDefault().post(new BooleanHolder(true));
                return true;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Mirror of turnOn: state and event change only when stop reports success.
     */
    public boolean turnOff() {
        try {
            if (backend.stop()) {
                on = false;
                EventBus.getDefault().post(new BooleanHolder(false));
                return true;
            }
        } catch (Throwable t) {

        }
        return false;
    }

    public static class Holder {
        public static final TorchController instance = new TorchController();
        /**
         * Alias of instance; both name the same object.
         */
        public static final TorchController INSTANCE = instance;
    }
}
