/*
 * Two process-wide mutable boolean flags, both false at class load and shared without
 * synchronization.
 */
package torderia.service;

public class StateFlags {
    public static boolean primaryFlag = false;
    public static boolean secondaryFlag = false;
}
