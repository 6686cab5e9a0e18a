/*
 * A Glide RequestListener that logs the data source and pixel size of each loaded bitmap and
 * ignores failures. The listener passed to the constructor is not stored. Both callbacks return
 * false, so Glide goes on with its normal handling and the target still gets the resource or the
 * error.
 */
package app.preview.loader;

import android.graphics.Bitmap;
import android.util.Log;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PreviewReadyListener implements RequestListener {

    public PreviewReadyListener(SubsamplingScaleImageView.OnImageEventListener listener) {
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The request must load a Bitmap; any other resource type makes this cast throw
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        Log.d("preview-load2","onResourceReady: dataSource="+dataSource+",w="+bitmap.getWidth()+",h="+bitmap.getHeight());
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
