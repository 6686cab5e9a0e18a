/*
 * Has one method with no arguments, so the listener learns only that the image is in place, not
 * the image itself.
 */
package app.image2;

/**
 * Told when an image loaded by ActionHelper.loadBlurImage has been put on its view.
 */
public interface Callback {
    void onComplete();
}
