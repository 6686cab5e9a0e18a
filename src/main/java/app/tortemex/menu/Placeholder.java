/*
 * Declares an empty class with no fields, methods or constructor body.
 */
package app.tortemex.menu;

public class Placeholder {
}
