/*
 * Adapts the framework's untyped Property setter to a typed int setValue, casting the target and
 * unboxing the animated Integer before delegating to the subclass.
 */
package app.animation.property;

import android.util.Property;

public abstract class IntProperty<T> extends Property {
    public abstract void setValue(T target, int value);

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override // android.util.Property
    public void set(Object target, Object value) {
        setValue((T) target, (Integer) value);
    }
}
