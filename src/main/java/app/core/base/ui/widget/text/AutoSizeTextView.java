/*
 * A TextView that attaches an enabled TextAutoSizer when it is built. It has only the (Context,
 * AttributeSet) constructor, the one that layout inflation calls.
 */
package app.core.base.ui.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.autosize.TextAutoSizer;

/**
 * TextView whose text size shrinks to fit its width (TextAutoSizer).
 */
public class AutoSizeTextView extends TextView {
    public TextAutoSizer autoSizer;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoSizer = new TextAutoSizer(this).setEnabled(true);
    }
}
