/*
 * Per-image state for the long-shot editor. SaveLongShotTask reads the last entries of topOffsets
 * and bottomOffsets against height, which ImageLoadListener sets, and writes srcRect and destRect.
 */
package app.touch.main.longshot.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.briviren.torderia.longshot.model.LongShotInfo;

import java.util.List;

public class LongShotItem {
    public LongShotInfo info;

    public List<Integer> topOffsets;

    public List<Integer> bottomOffsets;

    public int height;

    public boolean cropped;

    public boolean selected;

    public boolean failed;

    public boolean visible;

    public int startY = -1;

    public int endY = -1;

    public Rect srcRect;

    public RectF destRect;

    public List<Integer> topCache;

    public List<Integer> bottomCache;
}
