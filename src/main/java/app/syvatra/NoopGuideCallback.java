package app.syvatra;

/**
 * Callback with no methods, for places that need a non-null SyvaTraDialog.Callback.
 */
public final class NoopGuideCallback implements SyvaTraDialog.Callback {
}
