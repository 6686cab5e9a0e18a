/*
 * Mutable holder for a single int that callers read and write directly.
 */
package app.library.model;

public class IntHolder {
    public int value;
}
