package app.screenrecord;

/**
 * Told when a recording stops, with the error that stopped it or null.
 */
public interface RecordCallback {

    void onStop(Throwable error);
}
