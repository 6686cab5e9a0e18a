/*
 * Holds no state; toString always returns the same fixed text.
 */
package app.mediapicker.internal;

public class AudioSet {

    @Override
    public String toString() {
        return "AudioSet{cover='null', albumId=0, title='null', cnt=0}";
    }
}
