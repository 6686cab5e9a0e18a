package app.flag;

public class Flag {

    public static class Holder {
        public static Flag inst = new Flag();
    }

    /**
     * Volatile so that a write on one thread is seen by readers on other threads.
     */
    public volatile boolean enabled;

    private Flag() {
    }
}
