/*
 * Fragment base that resolves a usable Context. It uses the host activity while that activity is
 * neither finishing nor destroyed, and otherwise the process-wide TouchApp.appContext. The other
 * accessors build on that lookup.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.briviren.torderia.app.TouchApp;

public class BaseFragment extends Fragment implements BackHandler {
    /**
     * Takes the application context of whichever context getContextOrDefault picks, so it still
     * works after the activity is gone.
     */
    public final Context getAppContext() {
        return getContextOrDefault().getApplicationContext();
    }

    public final Context getContextOrDefault() {
        Context ctx = this.getActiveActivity();
        if (ctx != null) {
            return ctx;
        } else {
            return TouchApp.appContext;
        }
    }

    public final Context getHostContext() {
        return getContextOrDefault();
    }

    public final FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    public final String getPackageNameOrDefault() {
        return this.getContextOrDefault().getPackageName();
    }

    /**
     * Returns null when getActivity() is null or when the activity is finishing or destroyed.
     */
    public final Activity getActiveActivity() {
        Activity ctx = this.getActivity();
        if (ctx != null && !ctx.isFinishing() && !ctx.isDestroyed()) {
            return ctx;
        } else {
            return null;
        }
    }

    /**
     * Returns false by default, meaning the back press was not consumed.
     */
    @Override
    public boolean handleBack() {
        return false;
    }

}
