package app.share;

import android.content.pm.ResolveInfo;

/**
 * A chosen share target is passed here. ShareTarget holds one of these as its listener.
 */
public interface AppSelectListener {

    /**
     * 选择了app
     *
     * @param appInfo 选择的app
     */
    void onAppSelected(ResolveInfo appInfo);
}
