/*
 * Static state for choosing an entry activity: the candidate classes, the last chosen index, and a
 * shared Random built lazily.
 */
package app.unlock.splash;

import com.briviren.torderia.app.TransActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.random.Random;
import kotlin.random.RandomKt;

/**
 * Entry activities ColdStartRouter picks from after an unlock; it never picks the same index twice
 * in a row, so at least two entries are needed. This build has no unlock-ad screens, so both
 * entries are the plain transparent TransActivity.
 */
public class AliasRegistry {
    public static final Class<?>[] aliasClasses = {TransActivity.class, TransActivity.class};
    /**
     * -1 means nothing has been chosen yet, so every index differs from it on the first pick.
     */
    public static int selectedIndex = -1;
    /** Random created on first use and shared afterwards. */
    public static final Lazy<Random> sharedLazy = LazyKt.lazy(() -> RandomKt.Random(System.nanoTime()));
}
