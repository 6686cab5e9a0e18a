/*
 * Defines a loader that decodes one whole Bitmap from a Uri and may throw any exception.
 */
package app.preview.loader.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {
	public Bitmap loadBitmap(Context context,Uri uri)throws Exception;
}
