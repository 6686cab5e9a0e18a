package app.favorite;

/**
 * EventBus event: the favourite-slot cache was (re)loaded, so the slots are bound again.
 */
public class IconPlaceholder {
}
