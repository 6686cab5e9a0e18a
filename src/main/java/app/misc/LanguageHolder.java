/*
 * Mutable holder for one language code string; null until set.
 */
package app.misc;

/**
 * Holds the chosen language code; LangObserver keeps it current.
 */
public class LanguageHolder {
    public String language;
}
