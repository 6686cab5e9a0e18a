package app.family;

/**
 * One family app from the remote or asset JSON list (parsed by Gson).
 */
public class ShortcutItem {
    public String buttonText;
}
