package app.touch.main.capture.event;

/**
 * Posted by ScreenCapture when the projection starts, before the screen image is read, so
 * overlays can hide themselves from the shot.
 */
public class CapPreBuildEvent {
}
