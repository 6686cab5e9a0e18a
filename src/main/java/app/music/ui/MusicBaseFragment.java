/*
 * Base fragment for the music screens, giving a context lookup that copes with a missing or
 * closing activity, plus defaults: no menu resource (0), a null title and back presses that are
 * not handled.
 */
package app.music.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.settings.listeners.BackHandler;

import com.briviren.torderia.app.TouchApp;

public class MusicBaseFragment extends Fragment implements BackHandler {

    /**
     * Returns null when the fragment is detached or its activity is finishing or destroyed, so
     * callers never get a dying activity.
     */
    public final Activity getActiveActivity() {
        Activity activity=getActivity();
        if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
            return activity;
        }
        return null;
    }

    /**
     * Overrides Fragment.getContext and falls back to TouchApp.appContext, so the result is
     * non-null whenever that field has been set.
     */
    public final Context getContext() {
        Activity activity=getActiveActivity();
        if (activity!=null){
            return activity;
        }
        return TouchApp.appContext;
    }

    public final Context getAppContext(){
        return getContext().getApplicationContext();
    }

    public int getMenuResId() {
        return 0;
    }

    public String getTitle(Context context) {
        return null;
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
