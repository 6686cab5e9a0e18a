/*
 * Maps crop flag bits to hint strings: bit 2 selects crop_st and bit 4 selects crop_nav. For
 * example, flag 6 gives crop_both, and flag 0 or 1 gives no_crop. The two arrays pair the single
 * flag values with their strings.
 */
package app.capture.overlay;

import com.briviren.torderia.cn.R;

public class CropHintUtil {
    public static int[] CROP_FLAG_VALUES= new int[]{0, 2, 4};
    public static int[] CROP_HINT_STRINGS=new int[]{R.string.no_crop,R.string.crop_st,R.string.crop_nav};
    //根据裁剪标志返回裁剪提示
    public static int cropHintFor(int flag){
        boolean cropSt=(flag&2)!=0;
        boolean cropNav=(flag&4)!=0;
        if (cropSt&&cropNav){
            return R.string.crop_both;
        }
        if (cropSt){
            return R.string.crop_st;
        }
        if (cropNav){
            return R.string.crop_nav;
        }
        return R.string.no_crop;
    }
}
