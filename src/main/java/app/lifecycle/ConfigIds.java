/*
 * Three int constants, 2130968579 to 2130968581, all set in the static block, so none is a
 * compile-time constant.
 */
package app.lifecycle;

public final class ConfigIds {
    public static final int default_circle_indicator_centered;
    public static final int default_circle_indicator_snap;
    public static final int requestLegacyExternalStorage;

    static {
        default_circle_indicator_centered = 2130968579;
        default_circle_indicator_snap = 2130968580;
        requestLegacyExternalStorage = 2130968581;
    }
}
