/*
 * Shows the current directory as a horizontal row of labels from root down, with ">" labels
 * between them. setPath either trims the row when the target is an ancestor of the current path or
 * rebuilds it by walking findParentFile upward; the internal and external storage roots are
 * treated as direct children of root. Ancestor labels are underlined and clickable: a click first
 * calls setPath with the label's File tag, then the listener given to setOnClickListener. After
 * each change the bar scrolls so the deepest label is visible.
 */
package com.briviren.torderia.support.filechooser;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.torderia.cn.R;

import java.io.File;
import java.util.List;

/**
 * Display a list of buttons representing the current file structure.
 */
public class PathBar extends HorizontalScrollView {
    public static final String SEPARATOR = File.separator;
    public static final File ROOT_FILE = new File(SEPARATOR);
    public final int minItemWidth;
    public final int maxItemWidth;

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null) {
                setPath((File) tag);
                if (onPathClickListener != null) {
                    onPathClickListener.onClick(view);
                }
            }
        }
    };

    public final LinearLayout container;

    /**
     * One params object is shared by every label added to the row.
     */
    public final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    public File path = ROOT_FILE;
    public OnClickListener onPathClickListener;
    public List<String> exSdList;
    public String internalSdPath;

    public PathBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At least 8 dp; at most three quarters of the shorter screen side, e.g. 810 px on a
        // 1080x1920 screen.
        minItemWidth = (int) (8 * metrics.density);
        maxItemWidth = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
        setHorizontalScrollBarEnabled(false);
        setPath(ROOT_FILE);
    }

    public final TextView createFileItem(File file, int index) {
        // The label is "root" for the file system root, a string resource for the internal storage
        // path, and the plain name otherwise.
        boolean b = file.equals(ROOT_FILE);
        String s;
        if (b) {
            s = "root";
        } else if (file.getAbsolutePath().equals(internalSdPath)) {
            s = getContext().getString(R.string.internal_sd);
        } else {
            s = file.getName();
        }
        TextView view = addLabelItem(s, index);
        view.setTag(file);
        return view;
    }

    public final TextView addLabelItem(String name, int index) {
        TextView view = (TextView) View.inflate(getContext(), R.layout.action_text, null);
        view.setMinWidth(minItemWidth);
        view.setMaxWidth(maxItemWidth);
        view.setText(name);
        // Index 0 prepends and -1 appends, which lets setPath add ancestors from the deepest
        // upward and then append the target.
        container.addView(view, index, itemLayoutParams);
        return view;
    }

    public final File findParentFile(File file) {
        // Matched by exact absolute path string, so these roots skip the mount directories above
        // them.
        if (file.getAbsolutePath().equals(internalSdPath)) {
            return ROOT_FILE;
        }
        if (exSdList != null && !exSdList.isEmpty()) {
            for (String path : exSdList) {
                if (file.getAbsolutePath().equals(path)) {
                    return ROOT_FILE; //外置sdcard的父目录是root
                }
            }
        }
        return file.getParentFile();
    }


    public File getPath() {
        return path;
    }

    public void setExSdList(List<String> exSdList) {
        this.exSdList = exSdList;
    }

    public void setInternalSdPath(String internalSdPath) {
        this.internalSdPath = internalSdPath;
    }

    /**
     * Stored instead of set on the bar itself, so it only fires after a path label is clicked.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onPathClickListener = l;
    }

    public void setPath(final File target) {
        if (target == null) {
            return;
        }
        int childCount = container.getChildCount();
        // The child count check lets the constructor's first call build the root label even though
        // path already equals root.
        if (path.equals(target) && childCount > 0) {
            return;
        }


        String newPathString = target.getPath();
        final String oldPathString = path.getPath();
        int newPathLen;
        if (newPathString != null && (newPathLen = newPathString.length()) > 0) {
            // A trailing separator makes the prefix test match whole segments: "/sdcard/" is not a
            // prefix of "/sdcard2/x", but "/sdcard" would be.
            if (newPathString.charAt(newPathLen - 1) != File.separatorChar) {
                newPathString = newPathString + File.separatorChar;
            }
        }

        if (newPathString == null) {
            newPathString = File.separator;
        }
        if (oldPathString.startsWith(newPathString) && childCount > 0) {
            // When the new path is a root subset of the old path
            int index = target.getPath().length();
            for (int i = childCount - 1; i >= 0; i--) {
                Object tag = container.getChildAt(i).getTag();
                if (tag != null && ((File) tag).getPath().length() <= index) {
                    break;
                }
                container.removeViewAt(i);
            }
            TextView tv = (TextView) container.getChildAt(container
                    .getChildCount() - 1);
            // The remaining last label is the current directory, so it loses its underline and
            // click handling.
            if (tv != null) {
                tv.setPaintFlags(tv.getPaintFlags()
                        & ~Paint.UNDERLINE_TEXT_FLAG);
                tv.setOnClickListener(null);
                tv.setClickable(false);
            }
        } else {
            // For target "/a/b/c" this builds root > a > b as underlined links, then appends ">"
            // and a plain "c".
            File item = findParentFile(target);
            container.removeAllViews();
            while (item != null) {
                boolean isRootFile = item.equals(ROOT_FILE);
                TextView tv = createFileItem(item, 0);
                tv.setPaintFlags(tv.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                tv.setOnClickListener(itemClickListener);
                if (!isRootFile) {
                    // Add separator
                    TextView ts = addLabelItem(">", 0);
                    ts.setClickable(false);
                    ts.setFocusable(false);
                }
                item = findParentFile(item);
            }
            // Add separator, except for root
            if (!ROOT_FILE.equals(target)) {
                TextView ts = addLabelItem(">", -1);
                ts.setClickable(false);
                ts.setFocusable(false);
            }
            createFileItem(target, -1);
        }
        path = target;
        // Posted so it runs after the new labels are laid out; with 1500 px of content in a 1000
        // px view it scrolls to 500, showing the end.
        post(new Runnable() {
            public void run() {
                int scrollRange = getScrollRange(PathBar.this);
                int scrollbarLength = getWidth() - getPaddingLeft() - getPaddingRight();
                if (scrollbarLength > 0) {
                    smoothScrollTo(scrollRange > scrollbarLength
                            ? scrollRange - scrollbarLength : 0, 0);
                }
            }
        });
    }

    public static int getScrollRange(PathBar pathBar) {
        return pathBar.computeHorizontalScrollRange();
    }
}
