package app.music.ui;

/**
 * EventBus event received by PlaybackController.handleMusicEvent. It carries no data.
 */
public class MusicEvent {
}
