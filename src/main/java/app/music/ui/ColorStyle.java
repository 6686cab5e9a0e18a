/*
 * Immutable gradient colour triple compared by value, so styles with equal colours are equal and
 * share a hash code.
 */
package app.music.ui;

/**
 * The three colours of a music background gradient, stored as "start@center@end".
 */
public class ColorStyle {
    public final int start;
    public final int center;
    public final int end;

    public ColorStyle(int start, int center, int end) {
        this.start = start;
        this.center = center;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorStyle)) {
            return false;
        }
        ColorStyle other = (ColorStyle) o;
        return start == other.start && center == other.center && end == other.end;
    }

    @Override
    public int hashCode() {
        // A 31-based mix, e.g. start 1, center 2, end 3 gives (31+2)*31+3 = 1026; int overflow
        // simply wraps.
        return (start * 31 + center) * 31 + end;
    }
}
