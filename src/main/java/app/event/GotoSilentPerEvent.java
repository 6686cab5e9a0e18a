package app.event;

/**
 * EventBus event: the do-not-disturb access guide is being opened, so the menu panel closes.
 */
public class GotoSilentPerEvent {
}
