// Stand-in for uCrop's crop screen (see UCrop): no UI; it crops the centre of the source image to
// the aspect ratio on a worker thread, writes JPEG (quality 90) to the output URI and returns
// RESULT_OK with the output URI, or UCrop.RESULT_ERROR when the image can't be read or written.
// The image is read scaled down so that its longer side is at most 4096 px; EXIF rotation is not
// applied. Must be declared in the manifest, as uCrop's own UCropActivity is.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int MAX_SIDE = 4096;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        final Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        final float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        final float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = crop(input, output, ratioX, ratioY);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // Only the output URI goes back; uCrop's own activity also puts the
                            // crop's aspect ratio, size and offset in the result.
                            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
                        } else {
                            // No error is attached, so the result data is null; uCrop's activity
                            // puts the Throwable in the result for UCrop.getError to read.
                            setResult(UCrop.RESULT_ERROR);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    public boolean crop(Uri input, Uri output, float ratioX, float ratioY) {
        if (input == null || output == null) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(input);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(input);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                // The largest centred rectangle with the requested ratio.
                if (width * ratioY > height * ratioX) {
                    width = Math.round(height * ratioX / ratioY);
                } else {
                    height = Math.round(width * ratioY / ratioX);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
