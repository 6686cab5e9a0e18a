/*
 * Loads and saves four item lists as JSON arrays held in settings under string keys, with
 * unmodifiable defaults built once in the static initializer. Each getter reads the stored string
 * for its key and passes it to parseItems, which returns a fresh list and falls back to a copy of
 * the defaults when nothing is stored. Each saver serializes the items with toJson and writes the
 * array under the same key the getter reads. The default device list chooses between two second
 * entries depending on the ROM check and SDK level.
 */
package app.chooser;

import android.os.Build;
import android.text.TextUtils;

import app.lifecycle.PrefsStore;
import app.popup.DeviceCapabilities;
import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemLists {

    public static final List<MenuItem2> defaultMenuItems;
    public static final List<MenuItem2> defaultDeviceItems;
    public static final List<MenuItem2> extraItems;
    /**
     * Defaults for getNcItems, made of four main-menu items followed by NC_FIFTH.
     */
    public static final List<MenuItem2> ncItems;

    /**
     * Returns a new mutable list. A null or empty string gives a copy of the defaults, otherwise
     * one item per array element through MenuItem2.fromJson. Malformed JSON returns null rather
     * than the defaults, so callers must handle null. For example "[]" yields an empty list, not
     * the defaults.
     */
    public static List<MenuItem2> parseItems(String json, List<MenuItem2> defaults) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>(defaults);
        }
        try {
            JSONArray arr = new JSONArray(json);
            int len = arr.length();
            ArrayList<MenuItem2> result = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                // optJSONObject returns null for an element that is not a JSON object, so fromJson
                // can be handed null.
                result.add(MenuItem2.fromJson(arr.optJSONObject(i)));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public static List<MenuItem2> getDeviceItems() {
        return parseItems(PrefsStore.getStringPref("device_items", null), defaultDeviceItems);
    }

    public static List<MenuItem2> getMenuItems() {
        return parseItems(PrefsStore.getStringPref("menu_items", null), defaultMenuItems);
    }

    public static List<MenuItem2> getNcItems() {
        return parseItems(PrefsStore.getStringPref("nc_items", null), ncItems);
    }

    /**
     * A null list is written as "[]", which getDeviceItems later parses to an empty list rather
     * than falling back to the defaults.
     */
    public static void saveDeviceItems(List<MenuItem2> items) {
        JSONArray arr = new JSONArray();
        if (items != null) {
            for (MenuItem2 item : items) {
                arr.put(item.toJson());
            }
        }
        AppSettings.putStringSetting("device_items", arr.toString());
    }

    public static void saveMenuItems(List<MenuItem2> items) {
        JSONArray arr = new JSONArray();
        if (items != null) {
            for (MenuItem2 item : items) {
                arr.put(item.toJson());
            }
        }
        AppSettings.putStringSetting("menu_items", arr.toString());
    }

    public static void saveNcItems(List<MenuItem2> items) {
        JSONArray arr = new JSONArray();
        if (items != null) {
            for (MenuItem2 item : items) {
                arr.put(item.toJson());
            }
        }
        AppSettings.putStringSetting("nc_items", arr.toString());
    }

    static {
        // The defaults are wrapped unmodifiable, so only the copies that parseItems returns can be
        // edited.
        ArrayList<MenuItem2> defItems = new ArrayList<>();
        defItems.add(MenuItem2.MENU_FIRST);
        defItems.add(MenuItem2.MENU_SECOND);
        defItems.add(MenuItem2.MENU_THIRD);
        defItems.add(MenuItem2.MENU_FOURTH);
        defItems.add(MenuItem2.MENU_FIFTH);
        defItems.add(MenuItem2.MENU_SIXTH);
        defItems.add(MenuItem2.MENU_SEVENTH);
        defaultMenuItems = Collections.unmodifiableList(defItems);

        ArrayList<MenuItem2> deviceItems = new ArrayList<>();
        deviceItems.add(MenuItem2.DEVICE_FIRST);
        // The legacy second entry is used only when the ROM check passes and the SDK is exactly
        // 21; the list holds eight items in either case.
        if (DeviceCapabilities.isSpecialRom() && Build.VERSION.SDK_INT == 21) {
            deviceItems.add(MenuItem2.DEVICE_SECOND_LEGACY);
        } else {
            deviceItems.add(MenuItem2.DEVICE_SECOND);
        }
        deviceItems.add(MenuItem2.DEVICE_THIRD);
        deviceItems.add(MenuItem2.DEVICE_FOURTH);
        deviceItems.add(MenuItem2.DEVICE_FIFTH);
        deviceItems.add(MenuItem2.DEVICE_SIXTH);
        deviceItems.add(MenuItem2.DEVICE_SEVENTH);
        deviceItems.add(MenuItem2.DEVICE_EIGHTH);
        defaultDeviceItems = Collections.unmodifiableList(deviceItems);

        ArrayList<MenuItem2> extras = new ArrayList<>();
        extras.add(MenuItem2.EXTRA_FIRST);
        extras.add(MenuItem2.EXTRA_SECOND);
        extras.add(MenuItem2.EXTRA_THIRD);
        extras.add(MenuItem2.EXTRA_FOURTH);
        extras.add(MenuItem2.EXTRA_FIFTH);
        extras.add(MenuItem2.EXTRA_SIXTH);
        extraItems = Collections.unmodifiableList(extras);

        ArrayList<MenuItem2> defNcItems = new ArrayList<>();
        defNcItems.add(MenuItem2.MENU_FIRST);
        defNcItems.add(MenuItem2.MENU_SECOND);
        defNcItems.add(MenuItem2.MENU_FIFTH);
        defNcItems.add(MenuItem2.MENU_SEVENTH);
        defNcItems.add(MenuItem2.NC_FIFTH);
        ncItems = Collections.unmodifiableList(defNcItems);
    }
}
