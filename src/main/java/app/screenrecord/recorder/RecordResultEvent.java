/*
 * EventBus event carrying the finished recording's output path.
 */
package app.screenrecord.recorder;

public class RecordResultEvent {
    public String path;

    public RecordResultEvent(String path) {
        this.path = path;
    }
}
