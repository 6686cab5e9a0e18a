/*
 * Builds instances of a class by reflection. When no Bitmap.Config is set it uses the no-argument
 * constructor; otherwise it uses a public constructor that takes a Bitmap.Config.
 */
package app.preview.loader.decoder;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveInstantiator<T> implements Instantiator<T>{

    public final Class<? extends T> type;
    public final Bitmap.Config config;

    public ReflectiveInstantiator(Class<? extends T> type) {
        this.type = type;
        // This is the only constructor and it always leaves config null, so create() always takes
        // the no-argument path.
        config = null;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (config==null){
            return type.newInstance();
        }else{
            return type.getConstructor(Bitmap.Config.class).newInstance(config);
        }
    }
}
