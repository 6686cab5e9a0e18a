/*
 * RxJava consumer that reports a failed add: it shows the add_fail string as a short toast, then
 * calls onCancel on the playlist-creation callback, if one was given, so the caller stops waiting
 * for a result.
 */
package app.music.ui;

import android.content.Context;
import android.widget.Toast;

import com.briviren.torderia.cn.R;

import app.util.AppUtils;

/**
 * 显示添加失败提示，并回调取消
 */
public final class AddFailureConsumer implements io.reactivex.functions.Consumer {
    public final Context context;
    public final PlaylistCreationCallback callback;

    public AddFailureConsumer(Context context, PlaylistCreationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) throws Exception {
        AppUtils.showToastRes(context, R.string.add_fail, Toast.LENGTH_SHORT);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
