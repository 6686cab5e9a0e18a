/*
 * Detects MIUI once, when the class loads, by running getprop for the MIUI version name and
 * caching the first line of output in miuiVersion. Static initializers run in text order, so
 * miuiVersion is set before isMiui and isMiuiV6 are computed from it. AppUtils reads these flags
 * to choose its accessibility settings intent.
 */
package app.util.system;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MiuiUtils {
    public final static String miuiVersion;
    static {
        String miuiL = "";
        BufferedReader reader=null;
        try {
            Process inst = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
             reader = new BufferedReader(
                    new InputStreamReader(inst.getInputStream()), 1024);
            // readLine returns null when getprop prints nothing. Both null and an empty string
            // make isMiui false, and an IOException also leaves the name empty.
            miuiL = reader.readLine();
        } catch (IOException ex) {
            miuiL = "";
        }finally {
            if (reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        miuiVersion = miuiL;
    }
    public static final boolean isMiui = !TextUtils.isEmpty(miuiVersion);
    static {
        "V5".equals(miuiVersion);
    }
    //6.0
    public final static boolean isMiuiV6 = "V6".equals(miuiVersion);
    static {
        "V7".equals(miuiVersion);
    }

}
