/*
 * Collects per-property keyframe sets and turns them into one ObjectAnimator on the target.
 * Callers add int or float keyframes, optionally set easing breakpoints and a start offset, then
 * call build, which rotates each set so playback begins at the startOffset keyframe. Duration,
 * repeat count and interpolator are copied onto the animator last.
 */
package app.animation.property;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.animation.interpolator.MultiSegmentInterpolator;
import app.animation.target.AnimationTarget;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnimatorBuilder {
    /**
     * Milliseconds.
     */
    public long duration = 2000;
    public Interpolator interpolator;
    /**
     * Keyed by property name, so adding keyframes for the same property again replaces the earlier
     * set.
     */
    public Map<String, KeyframeSet<?>> keyframeSets = new HashMap();
    /**
     * -1 is ValueAnimator.INFINITE, so the animator repeats until cancelled unless changed.
     */
    public int repeatCount = -1;
    /**
     * Index of the keyframe playback starts from; it must be below every set's fraction count, as
     * build reads fractions[startOffset].
     */
    public int startOffset;
    public AnimationTarget target;

    public AnimatorBuilder(AnimationTarget animationTarget) {
        this.target = animationTarget;
    }

    public final void addFloatKeyframes(float[] fractions, Property property, Float[] values) {
        checkLengths(fractions.length, values.length);
        this.keyframeSets.put(property.getName(), new FloatKeyframes(fractions, property, values));
    }

    public final void addIntKeyframes(float[] fractions, Property property, Integer[] values) {
        checkLengths(fractions.length, values.length);
        this.keyframeSets.put(property.getName(), new IntKeyframes(fractions, property, values));
    }

    /**
     * Fractions and values are parallel arrays; build relies on equal lengths when it uses
     * values.length as the modulus for both.
     */
    public final void checkLengths(int fractionCount, int valueCount) {
        if (fractionCount != valueCount) {
            throw new IllegalStateException(String.format(Locale.getDefault(), "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", Integer.valueOf(fractionCount), Integer.valueOf(valueCount)));
        }
    }

    public AnimatorBuilder setFractions(float... fractions) {
        // An ease-in-out path curve is applied within each span between the given breakpoints; the
        // breakpoints are assigned after construction.
        MultiSegmentInterpolator multiSegmentInterpolator = new MultiSegmentInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        multiSegmentInterpolator.fractions = fractions;
        this.interpolator = multiSegmentInterpolator;
        return this;
    }

    public ObjectAnimator build() {
        Collection<KeyframeSet<?>> values = this.keyframeSets.values();
        KeyframeSet[] keyframeSetArray = values.toArray(new KeyframeSet[0]);
        PropertyValuesHolder[] holders = new PropertyValuesHolder[keyframeSetArray.length];
        int setCount = keyframeSetArray.length;
        int setIndex = 0;
        while (setIndex < setCount) {
            KeyframeSet<?> keyframeSet = keyframeSetArray[setIndex];
            float[] fractions = keyframeSet.fractions;
            Keyframe[] keyframes = new Keyframe[fractions.length];
            // Index runs from startOffset to startOffset + values.length - 1 and wraps with a
            // modulus, so each keyframe is visited once starting at the offset.
            int index = this.startOffset;
            float startFraction = fractions[index];
            // Fractions are shifted so the keyframe at startOffset begins at 0, wrapping past the end.
            while (true) {
                int offset = this.startOffset;
                if (index >= keyframeSet.values.length + offset) {
                    break;
                }
                int keyframeIndex = index - offset;
                int valueCount = keyframeSet.values.length;
                // Each fraction is measured from the start keyframe's fraction; with startOffset 0
                // and a first fraction of 0, fractions are left unchanged.
                float fraction = fractions[index % valueCount] - startFraction;
                if (fraction < 0.0f) {
                    // A wrapped keyframe lands after the rest: with last fraction 1.0, start
                    // fraction 0.6 and wrapped fraction 0.2, it becomes 0.2 - 0.6 + 1.0 = 0.6.
                    fraction += fractions[fractions.length - 1];
                }
                // The subclass picks primitive int or float keyframes; any other set falls back to
                // object keyframes.
                if (keyframeSet instanceof IntKeyframes) {
                    keyframes[keyframeIndex] = Keyframe.ofInt(fraction, ((Integer) keyframeSet.values[index % valueCount]).intValue());
                } else if (keyframeSet instanceof FloatKeyframes) {
                    keyframes[keyframeIndex] = Keyframe.ofFloat(fraction, ((Float) keyframeSet.values[index % valueCount]).floatValue());
                } else {
                    keyframes[keyframeIndex] = Keyframe.ofObject(fraction, keyframeSet.values[index % valueCount]);
                }
                index++;
            }
            holders[setIndex] = PropertyValuesHolder.ofKeyframe(keyframeSet.property, keyframes);
            setIndex++;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.target, holders);
        animator.setDuration(this.duration);
        animator.setRepeatCount(this.repeatCount);
        // Stays null unless setFractions was called, in which case the animator interpolates
        // linearly.
        animator.setInterpolator(this.interpolator);
        return animator;
    }

    /**
     * Holds parallel fraction and value arrays for one property; it is an inner class, so
     * instances belong to a builder.
     */
    public class KeyframeSet<T> {
        public float[] fractions;
        public Property property;
        public T[] values;

        public KeyframeSet(float[] fractions, Property property, T[] values) {
            this.fractions = fractions;
            this.property = property;
            this.values = values;
        }
    }

    /**
     * Marks a set as int-valued so build creates Keyframe.ofInt entries.
     */
    public class IntKeyframes extends KeyframeSet<Integer> {
        public IntKeyframes(float[] fractions, Property property, Integer[] values) {
            super(fractions, property, values);
        }
    }

    /**
     * Marks a set as float-valued so build creates Keyframe.ofFloat entries.
     */
    public class FloatKeyframes extends KeyframeSet<Float> {
        public FloatKeyframes(float[] fractions, Property property, Float[] values) {
            super(fractions, property, values);
        }
    }
}
