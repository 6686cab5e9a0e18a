/*
 * Ignores the emitted cache, because every effect of the load happened inside IconLoader.call
 * before the cache was emitted.
 */
package app.favorite;

import io.reactivex.functions.Consumer;

/**
 * Success side of the startup icon load; IconLoader already filled the cache and told the slots.
 */
public class NoOpConsumer implements Consumer<AppIconCache> {
    public NoOpConsumer(AppIconCache cache) {
    }

    @Override
    public void accept(AppIconCache cache) {
    }
}
