/*
 * Two small wrappers over StringBuilder and the + operator; concat turns a null argument into
 * "null".
 */
package app.common.util.text;

/**
 * String-building helpers.
 */
public class StringHelper {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
