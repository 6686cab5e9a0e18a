/*
 * Defines a factory that produces a new T and reports reflective construction failures as checked
 * exceptions.
 */
package app.preview.loader.decoder;

import java.lang.reflect.InvocationTargetException;

public interface Instantiator<T> {
    T create()throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
