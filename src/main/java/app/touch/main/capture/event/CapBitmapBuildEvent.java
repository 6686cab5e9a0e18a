package app.touch.main.capture.event;

/**
 * Posted by ScreenCapture once the screen bitmap has been read (or failed), so overlays hidden
 * for the shot can show again.
 */
public class CapBitmapBuildEvent {
}
