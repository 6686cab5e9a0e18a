/*
 * Holds one shared Flag instance carrying a volatile initialized marker.
 */
package app.flag;

public class Flag {

    public static class Holder {
        public static Flag INSTANCE = new Flag();
    }

    public volatile boolean initialized;

    private Flag() {
    }
}
