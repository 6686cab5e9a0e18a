/*
 * EventBus event carrying a recording state; ScreenRecorder posts 1 and 3.
 */
package app.screenrecord.recorder;

public class RecordStateEvent {
    public int state;

    public RecordStateEvent(int state) {
        this.state = state;
    }
}
