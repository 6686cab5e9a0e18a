/*
 * Holds two named int constants; one is set inline, the other once in the static initializer.
 */
package app.lifecycle;

@SuppressWarnings("WeakerAccess")
public final class IntegerIds {
    public static final int default_circle_indicator_orientation;
    public static final int status_bar_notification_info_maxnum = 0x7f090006;

    static {
        default_circle_indicator_orientation = 0x7f090004;
    }

    public IntegerIds() {
    }
}
