/*
 * Runnable that does nothing, for callers that require one.
 */
package app.settings.listeners;

public class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }
}
