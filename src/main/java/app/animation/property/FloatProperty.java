/*
 * Adapts the framework's untyped Property setter to a typed float setValue, casting the target and
 * unboxing the animated Float before delegating to the subclass.
 */
package app.animation.property;

import android.util.Property;

public abstract class FloatProperty<T> extends Property {
    public abstract void setValue(T target, float value);

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override // android.util.Property
    public void set(Object target, Object value) {
        setValue((T) target, (Float) value);
    }
}
