package app.event;

/**
 * EventBus event: an app in the favourites window was opened, so the menu panel closes.
 */
public class FavItemClickEvent {
}
