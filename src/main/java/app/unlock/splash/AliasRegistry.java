package app.unlock.splash;

import com.briviren.torderia.app.TransActivity;

import java.util.Random;

/**
 * Entry activities ColdStartRouter picks from after an unlock; it never picks the same index twice
 * in a row, so at least two entries are needed. This build has no unlock-ad screens, so both
 * entries are the plain transparent TransActivity.
 */
public class AliasRegistry {
    public static final Class<?>[] aliasClasses = {TransActivity.class, TransActivity.class};
    public static int selectedIndex = -1;
    public static final SharedRandom sharedLazy = new SharedRandom();

    /**
     * Random created on first use and shared afterwards.
     */
    public static class SharedRandom {
        public Random value;

        public synchronized Random getValue() {
            if (value == null) {
                value = new Random();
            }
            return value;
        }
    }
}
