/*
 * Holds three int menu identifiers; player is assigned in the static initializer.
 */
package app.imagecapture;

public final class MenuIds {

    public static final int crop_image_menu = 2131492867;
    public static final int local_audio_picker = 2131492872;
    public static final int player;

    static {
        player = 2131492883;
    }
}
