/*
 * Holds one process-wide dialog list, created when Holder.INSTANCE is first read, because Java
 * initializes the nested class lazily.
 */
package core.main.lib.common;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs currently showing; each is added when shown and removed when dismissed.
 */
public class DialogTracker {
    public final List<Dialog> dialogs = new ArrayList<>();

    public static class Holder {
        public static final DialogTracker INSTANCE = new DialogTracker();
    }
}
