package app.music.ui;

/**
 * Carries the media id of a scanned item. MediaScanListener posts it through c_2.b().f.
 */
public class MediaIdEvent {
    public String mediaId;

    public MediaIdEvent(String mediaId) {
        this.mediaId = mediaId;
    }
}
