/*
 * RxJava success consumer for a media browser load. It passes the loaded list of media items
 * straight to the pending MediaBrowserService result.
 */
package app.music.ui;

import android.media.browse.MediaBrowser;
import android.service.media.MediaBrowserService;

import com.briviren.torderia.music.MediaPlaybackService;

import java.util.List;

public class SendResultOnSuccess implements io.reactivex.functions.Consumer {
    public final MediaPlaybackService service;
    public final MediaBrowserService.Result result;

    public SendResultOnSuccess(MediaPlaybackService service, MediaBrowserService.Result result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void accept(Object songs) throws Exception {
        // The value is cast without a check, so the stream must emit a list of
        // MediaBrowser.MediaItem. A null value is passed on as it is.
        List<MediaBrowser.MediaItem> items = (List) songs;
        this.result.sendResult(items);
    }
}
