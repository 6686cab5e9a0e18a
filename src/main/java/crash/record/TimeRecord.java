/*
 * Wraps one mutable long so it can be passed and updated by reference.
 */
package crash.record;

public class TimeRecord {
    public long timestamp;
}
