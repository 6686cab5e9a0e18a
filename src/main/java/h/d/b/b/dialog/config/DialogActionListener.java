package h.d.b.b.dialog.config;

/**
 * Receives FloatDialog's button clicks (which: -1 positive, -2 negative, -3 neutral) and item clicks
 * (which: the item position).
 */
public interface DialogActionListener {
    void onAction(DialogHost dialog, int which);
}
