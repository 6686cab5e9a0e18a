/*
 * Pairs a crash record with an attempts count, as plain public fields.
 */
package crash.record;

public class CrashRecordHolder {
    public CrashRecord record;
    public int attempts;
}
