/*
 * Empty interface with no methods; GlideImageLoader implements it.
 */
package app.mediapicker.internal;

public interface ImageLoader {
}
