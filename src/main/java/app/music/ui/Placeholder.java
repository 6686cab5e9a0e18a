/*
 * An empty class with no fields or methods, holding no state.
 */
package app.music.ui;

public class Placeholder {
}
