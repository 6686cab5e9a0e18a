/*
 * Checked exception that only wraps an underlying cause, adding no message of its own.
 */
package media.encoder.surface;

/**
 * Thrown when an encoder of the surface recorder cannot be set up, most often because the
 * microphone cannot be opened.
 */
public class EncoderSurfaceException extends Exception {
    public EncoderSurfaceException(Throwable cause) {
        super(cause);
    }
}
