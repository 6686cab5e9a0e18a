package app.animation.target;

/**
 * Object animated by AnimatorBuilder; the built animator sets its properties through the
 * Property objects given to the key-frame sets.
 */
public class AnimationTarget {
}
