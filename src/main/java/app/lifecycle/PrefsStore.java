/*
 * Static access to the config SharedPreferences plus a list of in-process change listeners. Reads
 * go straight to prefs. putBoolean2 writes there itself with apply() and then notifies listeners,
 * while the other put methods hand the write to AppSettings. getBoolean, getInt and getString are
 * plain aliases of the matching *Pref readers.
 */
package app.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class PrefsStore {
    public static SharedPreferences prefs;

    static {
        Context context = AppContextProvider.getAppContext();
        if (context != null) prefs = context.getSharedPreferences("config",
            Context.MODE_PRIVATE);
    }

    public static final List<PrefListener> listeners = new ArrayList<>();

    public static synchronized void addListener(PrefListener listener) {
        listeners.add(listener);
    }

    /**
     * Holds the class lock while looping. A listener that calls addListener or removeListener from
     * onChanged re-enters the lock on the same thread and changes the ArrayList mid-iteration,
     * which throws ConcurrentModificationException.
     */
    public static synchronized void notifyChanged(String key, Object o) {
        for (PrefListener l : listeners) {
            if(l != null) l.onChanged(key, o);
        }
    }

    public static synchronized void removeListener(PrefListener listener) {
        listeners.remove(listener);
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
        prefs.edit().putBoolean(key, value).apply();
        notifyChanged(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBooleanPref(key, def);
    }

    public static int getInt(String key, int def) {
        return getIntPref(key, def);
    }

    public static String getString(String key, String def) {
        return getStringPref(key, def);
    }

    /**
     * The put*Pref writes go through AppSettings, so in-process listeners and config URI
     * observers (e.g. the floating dot) hear about them.
     */
    public static void putBoolean(String key, boolean value) {
        AppSettings.putBooleanSetting(key, value);
    }

    public static void putBooleanPref(String key, boolean value) {
        AppSettings.putBooleanSetting(key, value);
    }

    public static void putIntPref(String key, int value) {
        AppSettings.putIntSetting(key, value);
    }

    public static void putStringPref(String key, String value) {
        AppSettings.putStringSetting(key, value);
    }

    /**
     * Tells the in-process listeners about a value already written.
     */
    public static void dispatchChange(String key, Object value) {
        notifyChanged(key, value);
    }

    public interface PrefListener {
        void onChanged(String key, Object value);
    }
}
