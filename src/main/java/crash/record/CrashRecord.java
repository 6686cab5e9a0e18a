/*
 * A mutable crash record whose fields are read and written directly; clone makes a field-by-field
 * copy.
 */
package crash.record;

import android.util.Log;
import crash.info.ExceptionInfo;

public class CrashRecord implements Cloneable {
    public int crashType;
    public int errorCode;
    public ExceptionInfo exceptionInfo = null;
    public long startTime;
    public long endTime;
    public int pid;
    public String processName;
    public int retryCount = 0;
    public String versionName;
    /**
     * Volatile so that a change made on one thread is seen by other threads reading this flag.
     */
    public volatile boolean uploading = false;

    @Override
    public Object clone() {
        CrashRecord crashRecord = null;
        try {
            // Object.clone makes a shallow copy, so exceptionInfo and the strings are shared with
            // the original.
            crashRecord = (CrashRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("CrashSDK", "clone fail:", e);
        }
        return crashRecord;
    }

}
