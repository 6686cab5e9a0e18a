/*
 * Runs submitted Runnables one at a time, in submission order, on one background thread that lasts
 * for the whole process; the holder class creates that executor when execute is first called.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a shared background thread.
 */
public class TaskExecutor {
    public static void execute(Runnable task) {
        SingletonHolder.instance.execute(task);
    }

    public static class SingletonHolder {
        public static final ExecutorService instance = Executors.newSingleThreadExecutor();
    }
}
