/*
 * Fixed threshold choices for the boost notice, with labels built once when the class loads.
 */
package app.boost.ui;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;

import java.util.Locale;

public class PercentOptions {
    public static final int[] PERCENT_VALUES={0,90,85,80};
    public static final String[] PERCENT_LABELS=new String[PERCENT_VALUES.length];
    static {
        for (int i=0;i<PERCENT_VALUES.length;i++){
            final int percent=PERCENT_VALUES[i];
            String label;
            // 0 means automatic and takes a string resource, so TouchApp.instance must already be
            // set when the class loads. Other values format as, say, 90%.
            if (percent==0){
                label= TouchApp.instance.getString(R.string.boost_notice_auto);
            }else {
                label =String.format(Locale.US, "%d%s", Integer.valueOf(percent), "%");
            }
            PERCENT_LABELS[i]=label;
        }
    }

    public static int indexOfPercent(int percent){
        for (int i=0;i<PERCENT_VALUES.length;i++){
            if(percent==PERCENT_VALUES[i]){
                return i;
            }
        }
        // A percent not in the table, such as 70, yields -1; 85 yields 2.
        return -1;
    }
}
