/*
 * Callback that receives a new bounding rectangle together with an int gravity value.
 */
package app.chooser;

import android.graphics.Rect;

public interface BoundsListener {
    void onBoundsChanged(Rect bounds, int gravity);
}
