/*
 * Option codes and labels for the post-screenshot action. values lists the codes in menu order,
 * and getLabelRes maps a code to its string resource.
 */
package app.touch.modules.capture.settings.options;

import com.briviren.torderia.cn.R;

/**
 * What happens after a screenshot (setting "cap_action"): 1 save, 2 share, 3 edit.
 */
public class CaptureActionOptions {
    public static final int[] values = {1, 2, 3};
    /**
     * Not filled in this class, so it is null until assigned elsewhere.
     */
    public static String[] labels;

    /**
     * Unknown actions show the save label, the same as the default action 1.
     */
    public static int getLabelRes(int action) {
        if (action == 2) {
            return R.string.share;
        } else if (action == 3) {
            return R.string.dot_action_edit;
        }
        return R.string.dot_action_save;
    }
}
