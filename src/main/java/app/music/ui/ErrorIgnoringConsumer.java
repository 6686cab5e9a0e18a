/*
 * RxJava consumer whose accept does nothing, so whatever it receives, such as a stream error, is
 * dropped.
 */
package app.music.ui;

import com.briviren.torderia.music.BaseSongsFragment;

public class ErrorIgnoringConsumer implements io.reactivex.functions.Consumer {
    public final BaseSongsFragment fragment;

    public ErrorIgnoringConsumer(BaseSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        //忽略错误即可
    }
}
