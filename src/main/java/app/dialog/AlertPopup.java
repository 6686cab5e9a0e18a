/*
 * Builds a white card with rounded corners from a Builder and wraps it in a focusable PopupWindow
 * that is 85% as wide as the screen's shorter side. The card holds an optional title, then the
 * custom view or else the message, then a row of up to two borderless buttons aligned to the end.
 * The constructor reads the text fields once, so changing them afterwards has no effect. Both
 * listeners, and the popup used by a button, are read only when a click or dismiss happens, so
 * replacing a listener later still takes effect.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The common alert dialog as a PopupWindow (the caller shows popup where it likes): title, custom
 * view or message, and negative/positive buttons. A button click goes to positiveListener with
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE and then dismisses; every dismiss, also by
 * back or an outside touch, goes to cancelListener. Both listeners get a null DialogInterface.
 */
public class AlertPopup {

    /**
     * The constructor reads this holder once. context must not be null, because its resources and
     * every view come from it. An empty title, message, negativeText or positiveText leaves the
     * matching view out.
     */
    public static class Builder {
        public Context context;
        public View customView;
        public int style;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnDismissListener cancelListener;
        /** Gravity of the title text. */
        public int gravity;
    }

    public final Builder builder;
    public final PopupWindow popup;

    public AlertPopup(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 24 dp in pixels is the base unit of all spacing. At density 2.0, pad is 48 px, so the
        // root's bottom padding pad / 3 is 16 and the title's bottom padding pad / 2 is 24.
        int pad = Math.round(24 * dm.density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * dm.density);
        root.setBackground(background);
        root.setPadding(0, pad, 0, pad / 3);

        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(0xDE000000);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // A gravity of 0, the int default when the field is never set, falls back to start
            // alignment.
            titleView.setGravity(builder.gravity != 0 ? builder.gravity : Gravity.START);
            titleView.setPadding(pad, 0, pad, pad / 2);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the card width and
            // wraps its height.
            root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        contentParams.leftMargin = pad;
        contentParams.rightMargin = pad;
        // A custom view takes the message's place, so when both are set the message is not shown.
        // The view must have no parent yet, or addView throws.
        if (builder.customView != null) {
            root.addView(builder.customView, contentParams);
        } else if (!TextUtils.isEmpty(builder.message)) {
            TextView messageView = new TextView(context);
            messageView.setText(builder.message);
            messageView.setTextColor(0x8A000000);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(messageView, contentParams);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad / 3, pad / 3, pad / 3, 0);
        // Negative is added before positive, so with Gravity.END the positive button sits at the
        // far edge. An empty text adds no button, and with both empty the row is only padding.
        addButton(buttons, builder.negativeText, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, builder.positiveText, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));

        // Using the shorter side keeps the width the same in portrait and landscape; a 1080 x 2400
        // screen gives round(1080 * 0.85) = 918 px.
        int width = Math.round(Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
        // The final true makes the popup focusable, which it needs to receive the back key.
        popup = new PopupWindow(root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets back and outside touches dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onDismiss(null);
                }
            }
        });
    }

    /**
     * Adds nothing for an empty text. A button added after construction still works, because its
     * click reads builder.positiveListener and popup only when it fires.
     */
    public final void addButton(LinearLayout buttons, String text, final int which) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(buttons.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.positiveListener != null) {
                    // The listener runs while the popup is still showing; the dismiss that follows
                    // then fires cancelListener, so one click reaches both listeners in that
                    // order.
                    builder.positiveListener.onClick(null, which);
                }
                popup.dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(-2, -2));
    }
}
