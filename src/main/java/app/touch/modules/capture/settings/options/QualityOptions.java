/*
 * Quality percentages kept as strings; values is the same array as qualities.
 */
package app.touch.modules.capture.settings.options;

public class QualityOptions {
    public static final String[] qualities = {String.valueOf(100), String.valueOf(80), String.valueOf(50)};
    public static final String[] values = qualities;
}
