package app.ui.display;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watch for changes to a system or secure setting with key given in settingName.
 * Use the register function to start listening for events.
 */
public class SettingsObserver extends ContentObserver {
    public String settingName;
    public ContentResolver resolver;
    /**
     * False unless set, so the three-argument constructor watches Settings.System.
     */
    public boolean secure;

    @SuppressWarnings("SameParameterValue")
    public SettingsObserver(Context context, String name, Handler handler, boolean secure) {
        super(handler);
        this.secure = secure;
        this.settingName = name;
        resolver = context.getContentResolver();
    }

    public SettingsObserver(Context context, String name, Handler handler) {
        super(handler);
        this.settingName = name;
        resolver = context.getContentResolver();
    }

    public void register() {
        Uri rotationUri = secure ? Settings.Secure.getUriFor(settingName) : Settings.System.getUriFor(settingName);

        // notifyForDescendants is false, so only this exact setting URI triggers onChange.
        resolver.registerContentObserver(rotationUri, false, this);
    }
}
