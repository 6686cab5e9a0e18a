/*
 * Shares one application Context through a static field; getContext, get and getAppContext all
 * read that same field, so each returns null until it is assigned.
 */
package app.lifecycle;

import android.content.Context;

/**
 * Static access to the application context. App publishes it from its constructor,
 * attachBaseContext and onCreate.
 */
public class AppContextProvider {
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static Context get() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
