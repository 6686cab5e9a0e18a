/*
 * Process-wide static holder for one Context, null until assigned.
 */
package app.util;

import android.content.Context;

/**
 * Application context set once by TouchApp.onCreate; read by the custom-config helpers and the
 * unlock handler.
 */
public class AppContextHolder {
    public static Context context;
}
