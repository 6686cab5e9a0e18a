/*
 * Runnable that ignores its host argument and shows the SyvaTra dialog with trigger 2.
 */
package app.chooser;

import app.misc.AppHelper;

public class SyvaTraRunnable implements Runnable {

    public SyvaTraRunnable(FloatDotManager host) {
    }

    @Override
    public void run() {
        AppHelper.showSyvaTra(2);
    }
}
