package app.alive;

/**
 * Declares no members of its own.
 */
public class AliveGuideBase extends l.a.a_2 {
}
