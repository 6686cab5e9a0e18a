/*
 * RxJava error consumer for a media browser load. On failure it answers the pending
 * MediaBrowserService result with an empty list, so the client still gets a reply.
 */
package app.music.ui;

import android.service.media.MediaBrowserService;

import com.briviren.torderia.music.MediaPlaybackService;

import java.util.Collections;

public class SendEmptyResultOnError implements io.reactivex.functions.Consumer {
    public final MediaPlaybackService service;
    public final MediaBrowserService.Result result;

    public SendEmptyResultOnError(MediaPlaybackService service, MediaBrowserService.Result result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The throwable is ignored; only the empty list is sent.
        this.result.sendResult(Collections.emptyList());
    }
}
