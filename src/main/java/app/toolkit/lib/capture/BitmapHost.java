package app.toolkit.lib.capture;

import android.graphics.Bitmap;

import app.lifecycle.App;

public class BitmapHost extends App {

    public static BitmapHost instance2;

    /**
     * The capture waiting for CapSaveService, handed over in memory rather than in the intent.
     */
    public Bitmap bitmap;

    /**
     * Every construction overwrites the static instance2, so it holds the most recently built
     * host.
     */
    public BitmapHost() {
        instance2 = this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
