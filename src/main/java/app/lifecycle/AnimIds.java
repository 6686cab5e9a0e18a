/*
 * Six int constants numbered 2130771992 to 2130771997; fade_in and fade_out are set in the static
 * block, so they are not compile-time constants.
 */
package app.lifecycle;

public final class AnimIds {
    public static final int doodle_style_enter = 2130771992;
    public static final int doodle_style_exit = 2130771993;
    public static final int fade_in;
    public static final int fade_in_fast = 2130771995;
    public static final int fade_out;
    public static final int fade_out_fast = 2130771997;

    static {
        fade_in = 2130771994;
        fade_out = 2130771996;
    }
}
