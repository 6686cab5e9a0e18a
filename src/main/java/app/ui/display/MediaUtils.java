/*
 * Helpers for media lists and item views: a projection that reads only the data column, two
 * duration formatters, the theme's selectable-item background, and a square colored shape image.
 * Both formatters split milliseconds into hours, minutes and seconds with integer division, and
 * switch to a longer pattern once the larger units are non-zero.
 */
package app.ui.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.lifecycle.DrawableIds;

/**
 * 媒体相关（音频/视频等）
 */
public class MediaUtils {
    /**
     * 仅获取'_data'字段的媒体查询
     */
    public static final String[] dataColumnProjection = new String[]{MediaStore.MediaColumns.DATA};

    /**
     * 将毫秒表示的时间，转为可读字符串(13.1s, 08m:32.4s, 1h:02m:12.5s)
     */
    @SuppressLint("DefaultLocale")
    public static String formatDurationWithHours(long duration) {
        // Tenths are truncated, not rounded: 3,723,456 ms gives 456/100 = 4 tenths, then 3,723 s
        // leaves 3 s, 62 min leaves 2 min and 1 h, formatted as 1h:02m:03.4s.
        int ms = (int) (duration % 1000);
        ms /= 100;
        duration = (int) (duration / 1000);
        int seconds = (int) (duration % 60);
        duration /= 60;
        @SuppressWarnings("NumericCastThatLosesPrecision")
        int minutes = (int) (duration % 60);
        duration /= 60;
        int hours = (int) (duration);
        String message;
        if (hours > 0) {
            message = String.format("%dh:%02dm:%02d.%ds", hours, minutes, seconds, ms);
        } else if (minutes > 0) {
            message = String.format("%02dm:%02d.%ds", minutes, seconds, ms);
        } else {
            message = String.format("%02d.%ds", seconds, ms);
        }
        return message;
    }

    /**
     * 时间，转为可读字符串(13:12, 1:02:12)
     */
    @SuppressLint("DefaultLocale")
    public static String formatTime(long duration) {
        // Adding 500 ms rounds to the nearest second: 61,499 becomes 61,999 and shows 01:01, while
        // 61,500 becomes 62,000 and shows 01:02.
        duration += 500;
        duration = (int) (duration / 1000);
        int seconds = (int) (duration % 60);
        duration /= 60;
        @SuppressWarnings("NumericCastThatLosesPrecision")
        int minutes = (int) (duration % 60);
        duration /= 60;
        int hours = (int) (duration);
        String message;
        if (hours > 0) {
            message = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            message = String.format("%02d:%02d", minutes, seconds);
        }
        return message;
    }

    /**
     * 获取系统默认的选中背景
     */
    public static int getSelectableItemBackground(final Context context) {
        int selectableItemBackground;
        try {
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            // If the theme leaves the attribute unset, or the lookup throws, DrawableIds.common_bg
            // is used.
            selectableItemBackground = typedArray.getResourceId(0, DrawableIds.common_bg);
            typedArray.recycle();
        } catch (Throwable ignore) {
            selectableItemBackground = DrawableIds.common_bg;
        }
        return selectableItemBackground;
    }

    /**
     * 设置形状图片
     */
    public static void setShapeImage(final ImageView view, final Shape shape, final int color) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Taking the larger of the measured and layout sizes lets this work before layout when the
        // layout width is a fixed pixel value; MATCH_PARENT and WRAP_CONTENT are negative, so the
        // measured size wins. Example: measured width 0, layout width 100 and padding 10 on each
        // side give 80.
        int width = Math.max(view.getWidth(), layoutParams.width) - view.getPaddingLeft() - view.getPaddingRight();
        int height = Math.max(view.getHeight(), layoutParams.height) - view.getPaddingTop() - view.getPaddingBottom();
        // The smaller side sets both intrinsic dimensions, so the drawable is square.
        int size = Math.min(width, height);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        view.setImageDrawable(drawable);
    }
}
