/*
 * Writes a message at error priority under a tag. A single argument is logged via its toString,
 * and several are joined without separators.
 */
package app.library;

import android.util.Log;

public class Logger {

    public static void log(String tag, Object... args) {
        String msg;
        if (args.length == 1) {
            msg = args[0].toString();
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                sb.append(arg);
            }
            msg = sb.toString();
        }
        Log.println(Log.ERROR, tag, msg);
    }
}
