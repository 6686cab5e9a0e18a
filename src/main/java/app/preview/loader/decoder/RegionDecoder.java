/*
 * Defines a decoder that is initialized from a Uri and returns a Point, decodes a Bitmap for a
 * Rect at a given sample size, and reports readiness and releases itself through isReady and
 * recycle.
 */
package app.preview.loader.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder  {
	public Point initialize(Context context, Uri uri) throws Exception;
	public Bitmap decodeRegion(Rect rect, int sampleSize);
	public boolean isReady();
	public void recycle();
}
