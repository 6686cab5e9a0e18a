package app.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PrefsStore {
    public static SharedPreferences prefs;

    static {
        // If no app context exists when this class first loads, prefs stays null and every getter
        // and put call throws NullPointerException.
        Context context = AppContextProvider.getAppContext();
        if (context != null) prefs = context.getSharedPreferences("config",
            Context.MODE_PRIVATE);
    }

    public static final List<PrefListener> listeners = new ArrayList<>();

    public static synchronized void addListener(PrefListener lister) {
        listeners.add(lister);
    }

    /**
     * Listeners run while holding the class lock; null entries are skipped.
     */
    public static synchronized void notifyChanged(String key, Object o) {
        for (PrefListener l : listeners) {
            if(l != null) l.onChanged(key, o);
        }
    }

    public static synchronized void removeListener(PrefListener lister) {
        listeners.remove(lister);
    }

    public static boolean getBooleanPref(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static int getIntPref(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static String getStringPref(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putBoolean2(String key, boolean value) {
        // apply() writes asynchronously, so listeners can be notified before the value reaches
        // disk.
        prefs.edit().putBoolean(key, value).apply();
        notifyChanged(key, value);
    }

    public interface PrefListener {
        void onChanged(String key, Object value);
    }
}
