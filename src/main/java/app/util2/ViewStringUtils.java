/*
 * Wraps string concatenation, StringBuilder creation, debug logging and two child-layout
 * calculations in static methods. Each method stands alone and keeps no state.
 */
package app.util2;

import android.util.Log;
import android.view.View;

/**
 * Small string-building, logging and layout helpers shared by many classes.
 */
public class ViewStringUtils {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Gives the same content as newBuilder, but appends the text to an empty builder.
     */
    public static StringBuilder newBuilderWith(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    public static StringBuilder newBuilderWithTwo(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static String concatWithInt(String text, int value) {
        return text + value;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * logNumber, logValue and reportLog all write msg followed by the value to the debug log under
     * tag.
     */
    public static void logNumber(String msg, int value, String tag) {
        Log.d(tag, msg + value);
    }

    public static void logValue(String msg, int value, String tag) {
        Log.d(tag, msg + value);
    }

    public static void reportLog(String msg, String value, String tag) {
        Log.d(tag, msg + value);
    }

    /**
     * Returns (value - base) * factor + offset, e.g. one low-pass filter step.
     */
    public static float scaleWithOffset(float value, float base, float factor, float offset) {
        return (value - base) * factor + offset;
    }

    /**
     * Space left beside the child's measured width, divided by parts: (width - childWidth) / parts.
     */
    public static int computeHorizontalGap(View child, int width, int parts) {
        // Integer division truncates toward zero. Width 300, a measured child of 100 and parts 2
        // give 100. A child wider than width gives a negative gap, and parts 0 throws
        // ArithmeticException.
        return (width - child.getMeasuredWidth()) / parts;
    }

    /**
     * Lays the child out at left, top, right, with its bottom at top + its measured height.
     */
    public static void layoutWithHeight(View child, int top, int left, int layoutTop, int right) {
        // The bottom comes from top, not from layoutTop: top 10, layoutTop 20 and a measured
        // height of 50 place the child from 20 down to 60.
        child.layout(left, layoutTop, right, top + child.getMeasuredHeight());
    }
}
