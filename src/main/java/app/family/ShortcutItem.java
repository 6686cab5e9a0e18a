/*
 * Plain mutable holder with no logic. Any key missing from the JSON leaves its field null after
 * Gson parses it.
 */
package app.family;

/**
 * One family app from the remote or asset JSON list (parsed by Gson): the keys are these field
 * names; icon is an image URL.
 */
public class ShortcutItem {
    public String packageName;
    public String title;
    public String summary;
    public String icon;
    public String buttonText;
}
