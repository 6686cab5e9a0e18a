package app.music.ui;

/**
 * Carries the media id of a scanned item. MediaScanListener posts it through EventBus.getDefault().post.
 */
public class MediaIdEvent {
    public String mediaId;

    public MediaIdEvent(String mediaId) {
        this.mediaId = mediaId;
    }
}
