/*
 * Gives the settings used to encode screen video. It maps each display rotation to a number of
 * degrees and maps each output height to a bitrate value that grows with height. getVideoSize()
 * works out the output width and height from the chosen recording resolution and the screen's
 * aspect ratio.
 */
package app.screenrecord.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.Surface;

import com.briviren.torderia.app.TouchApp;
import app.ui.display.ScreenUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoEncodeSettings {
    /**
     * Each Surface rotation constant maps to a degree value; ROTATION_0 maps to 90 and ROTATION_90
     * maps to 0.
     */
    public static final SparseIntArray ORIENTATION_DEGREES = new SparseIntArray();
    /**
     * Keys are output heights from 240 to 1440; for example, 360 maps to 1048576.
     */
    public static final SparseIntArray BITRATE_BY_HEIGHT;
    static {
        ORIENTATION_DEGREES.append(Surface.ROTATION_0,90);
        ORIENTATION_DEGREES.append(Surface.ROTATION_90,0);
        ORIENTATION_DEGREES.append(Surface.ROTATION_180,270);
        ORIENTATION_DEGREES.append(Surface.ROTATION_270,180);

        BITRATE_BY_HEIGHT = new SparseIntArray();
        BITRATE_BY_HEIGHT.put(240,838860);
        BITRATE_BY_HEIGHT.put(360,1024 * 1024);
        BITRATE_BY_HEIGHT.put(480,2560 * 1024);
        BITRATE_BY_HEIGHT.put(720,5120 * 1024);
        BITRATE_BY_HEIGHT.put(1080,8192 * 1024);
        BITRATE_BY_HEIGHT.put(1440,12288 * 1024);
    }

    /**
     * Returns {width, height}; the chosen resolution is used as the short side, and the long side
     * goes first in landscape.
     */
    public static int[] getVideoSize(){
        Context context = TouchApp.instance;
        int expectedHeight = RecordSettings.getScreenRecordResolution();
        int minSize = ScreenUtils.getMinScreenSize(context);
        int maxSize = ScreenUtils.getMaxScreenSize(context);
        boolean landscape = ScreenUtils.isLandscape(context);
        // long side scaled to the screen's aspect ratio, rounded up to a multiple of 16
        int longSide = (int) ((maxSize * expectedHeight)/(float) (minSize));
        // 1560 % 16 is 8, so the long side becomes 1560 − 8 + 16 = 1568, while values already
        // divisible by 16 stay as they are.
        int diff = longSide % 16;
        if(diff != 0){
            longSide = longSide - diff + 16;
        }
        // In portrait the same example returns {720, 1568}; in landscape it returns {1568, 720}.
        if(landscape){
            return new int[]{longSide,expectedHeight};
        }else{
            return new int[]{expectedHeight,longSide};
        }
    }

}
