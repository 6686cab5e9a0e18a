package h.d.b.b.dialog.config;

/**
 * Marker type with no methods; FloatDialog casts it to MicDialogListener before every callback.
 */
public interface DialogActionListener {
}
