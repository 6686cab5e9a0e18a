package app.toolkit.lib.capture;

import android.graphics.Bitmap;

import app.lifecycle.App;

public class BitmapHost extends App {

    public static BitmapHost instance2;

    /**
     * Every construction overwrites the static instance2, so it holds the most recently built
     * host.
     */
    public BitmapHost() {
        instance2 = this;
    }

    public Bitmap getBitmap() {
        throw new NullPointerException();
    }

    public void setBitmap(Bitmap bitmap) {
        throw new NullPointerException();
    }
}
