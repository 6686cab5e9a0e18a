package app.touch.main.longshot.ui;

import android.graphics.drawable.Drawable;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import app.touch.main.longshot.model.LongShotItem;
import h.e.a.n.v.r;

/**
 * The holder argument is not stored; only the item is kept.
 */
public class ImageLoadListener implements h.e.a.r.e_2 {
    public final LongShotItem item;

    public ImageLoadListener(LongShotEditActivity.ImageHolder holder, LongShotItem item) {
        this.item = item;
    }

    @Override
    public boolean l(r e, Object model, h.e.a.r.j.j_2 target, boolean isFirstResource) {
        return false;
    }

    /**
     * Stores the drawable's intrinsic height in item.height, the base SaveLongShotTask scales crop
     * offsets against. Both methods return false.
     */
    @Override
    public boolean f(Object resource, Object model, h.e.a.r.j.j_2 target, h.e.a.n.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        item.height = drawable.getIntrinsicHeight();
        return false;
    }
}
