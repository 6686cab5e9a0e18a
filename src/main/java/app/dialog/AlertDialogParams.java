/*
 * A plain mutable holder of dialog options, many of them under several names. Builder extends the
 * class, so callers set fields on it directly, and build() returns that same object, not a copy.
 * AlertDialogBuilder adds nothing of its own; it is the type that both factory methods return.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Parameters of the app's common alert dialog, shown by AppUtils.showDialog / showAlertDialog /
 * showListDialog / showChoiceDialog. Callers fill a Builder (from builder() or
 * newBuilder()) and call build(), which folds the alias fields into the ones the show methods
 * read: view, buttonListener, itemListener, dismissListener, checkedItem.
 */
public class AlertDialogParams {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public boolean cancelable = true;

    /** Content kind: 1 items, 2 adapter, 3 custom view, 4 message (style etc. are other names). */
    public int type, style, dialogType, messageStyle, buttonFlags;
    public int width;
    public int gravity;

    /** Custom content; customView and contentView are other names for it. */
    public View view, customView, contentView;

    public String[] items;
    /** Second line under each item; used only with itemLayout. */
    public String[] summaries;
    /** Item layout for the list; when set, items are shown through AlertDialogAdapter. */
    public int itemLayout;
    /** The items shown through AlertDialogAdapter (items when an itemLayout is set). */
    public String[] adapterItems;
    /**
     * -1 means no checked item; build takes checkedIndex only while checkedItem is still -1.
     */
    public int checkedItem = -1, checkedIndex = -1;

    public ListAdapter adapter;
    /** Click listener of the adapter list (see ShareHelper). */
    public DialogInterface.OnClickListener onClickListener;

    /** Receives item positions (which >= 0). */
    public DialogInterface.OnClickListener itemListener, itemClickListener;
    /** Receives the buttons (which = BUTTON_POSITIVE / NEGATIVE / NEUTRAL). */
    public DialogInterface.OnClickListener buttonListener, buttonClickListener, clickListener,
            positiveListener, positiveClickListener;
    /** Item listener when items are given, otherwise button listener. */
    public DialogInterface.OnClickListener listener;

    public DialogInterface.OnDismissListener dismissListener, onDismissListener, closeListener,
            cancelListener;

    public static AlertDialogBuilder builder() {
        return new AlertDialogBuilder();
    }

    public static AlertDialogBuilder newBuilder() {
        return new AlertDialogBuilder();
    }

    public static class Builder extends AlertDialogParams {

        /**
         * Each step fills a field only while it is still unset, so a field set directly always
         * wins over its aliases.
         */
        public AlertDialogParams build() {
            if (view == null) {
                // view falls back to customView, then contentView. customView is then set to the
                // result, so both names read the same view.
                view = customView != null ? customView : contentView;
            }
            if (customView == null) {
                customView = view;
            }
            if (type == 0) {
                // type falls back to style, then dialogType, then messageStyle. Example: style 0
                // and dialogType 3 give type 3.
                type = style != 0 ? style : (dialogType != 0 ? dialogType : messageStyle);
            }
            if (checkedItem == -1) {
                checkedItem = checkedIndex;
            }
            if (itemListener == null) {
                // The generic listener becomes the item listener only when items are set, and the
                // button listener only when they are not, so it never gets both kinds of clicks.
                itemListener = itemClickListener != null ? itemClickListener : (items != null ? listener : null);
            }
            // Button listener order: buttonClickListener, clickListener, positiveListener,
            // positiveClickListener, then listener.
            if (buttonListener == null) {
                buttonListener = buttonClickListener != null ? buttonClickListener
                        : clickListener != null ? clickListener
                        : positiveListener != null ? positiveListener
                        : positiveClickListener != null ? positiveClickListener
                        : (items == null ? listener : null);
            }
            if (dismissListener == null) {
                // Dismiss order: onDismissListener, closeListener, cancelListener.
                // onDismissListener is then set to the result too.
                dismissListener = onDismissListener != null ? onDismissListener
                        : closeListener != null ? closeListener : cancelListener;
            }
            if (onDismissListener == null) {
                onDismissListener = dismissListener;
            }
            // With an itemLayout and no adapterItems, the plain items feed the adapter; without an
            // itemLayout, adapterItems stays as given.
            if (itemLayout != 0 && adapterItems == null) {
                adapterItems = items;
            }
            // Returns the builder itself. A second call with the same fields gives the same
            // result, because every field it fills is then already set.
            return this;
        }
    }

    public static class AlertDialogBuilder extends Builder {
    }
}
