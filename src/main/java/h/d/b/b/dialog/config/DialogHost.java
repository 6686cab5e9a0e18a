/*
 * Empty marker type; FloatDialog implements it and passes itself to DialogActionListener
 * callbacks.
 */
package h.d.b.b.dialog.config;

public interface DialogHost {
}
