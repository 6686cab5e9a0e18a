package app.alive;

/**
 * Declares no members of its own (its base class from an unavailable keep-alive library is dropped).
 */
public class AliveGuideBase {
}
