package app.music.ui;

/**
 * EventBus event received by PlaybackController.handleMusicEvent. MediaPlaybackService posts it when the music library has loaded. It carries no data.
 */
public class MusicEvent {
}
