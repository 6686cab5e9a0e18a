/*
 * Static access to the music screen's settings: reads go through PrefsStore with a default per
 * key, writes go through AppSettings, and the on/off feature flag is page 3 in PageStore.
 * packageName is read from TouchApp.appContext when the class is first loaded, so that field must
 * be set before any use of this class.
 */
package app.music.ui;

import app.lifecycle.PrefsStore;
import app.page.PageStore;
import app.settings.AppSettings;

import com.briviren.torderia.app.TouchApp;

import java.util.Locale;

public class MusicSettings {
    public static final ColorStyle defaultStyle=new ColorStyle(0xff0288d1, 0xff0277bd, 0xff01579b);

    public static final String packageName=TouchApp.appContext.getPackageName();

    public static boolean isSimTipNeverShown(){
        return PrefsStore.getBooleanPref("mul_sim_tip_never_show",false);
    }

    public static String getMusicApp(){
        // With no saved choice, the app's own package is returned.
        return PrefsStore.getStringPref("music_app",packageName);
    }

    public static boolean isFeatureEnabled(){
        return PageStore.isEnabled(3);
    }

    public static void setSimTipNeverShown(boolean neverShow){
        AppSettings.putBooleanSetting("mul_sim_tip_never_show",neverShow);
    }

    public static void setMusicApp(String packageName){
        AppSettings.putStringSetting("music_app",packageName);
    }

    public static void setFeatureEnabled(boolean enabled){
        PageStore.setEnabled(3,enabled);
    }

    public static void setDimAlpha(int alpha){
        AppSettings.putIntSetting("music_bg_dim_alpha",alpha);
    }

    public static void setBackgroundStyle(int style){
        AppSettings.putIntSetting("music_bg_style",style);
    }

    public static int getDimAlpha(){
        // The default 0 gives a fully transparent dim layer in
        // ThemedMusicActivity.updateBackground.
        return PrefsStore.getIntPref("music_bg_dim_alpha",0);
    }

    public static int getBackgroundStyle(){
        // The default 1 selects the gradient branch in ThemedMusicActivity.updateBackground.
        return PrefsStore.getIntPref("music_bg_style",1);
    }

    public static String getBackgroundColorConfig(){
        // The stored form is three signed decimal ints joined by "@", start, center and end, which
        // updateBackground splits and parses; colors with a full alpha byte print as negative
        // numbers, and Locale.US keeps the digits ASCII so parseInt accepts them.
        return PrefsStore.getStringPref("music_bg_color",
                String.format(Locale.US,"%d@%d@%d",defaultStyle.start,defaultStyle.center,defaultStyle.end));

    }
}
