/*
 * Keeps the page list as JSON under the "page" key. getItems decodes it or falls back to three
 * built-in pages (ids 1 to 3, all enabled). isEnabled and setEnabled look entries up by id through
 * getItems, and saveItems encodes the list back. Nothing is cached, so every lookup decodes the
 * stored JSON again.
 */
package app.page;

import android.text.TextUtils;

import app.lifecycle.PrefsStore;
import app.settings.AppSettings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageStore {

    public static List<PageItem> items;

    static {
        items = new ArrayList<>();
        items.add(new PageItem(1, true));
        items.add(new PageItem(2, true));
        items.add(new PageItem(3, true));

    }

    public static List<PageItem> getItems() {
        String json = PrefsStore.getStringPref("page", null);
        // Missing, empty or unparseable JSON falls back to the defaults; a parsed list comes back
        // read-only, though its items can still be changed.
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<ArrayList<PageItem>>() {
                }.getType();
                List<PageItem> list = new Gson().fromJson(json, type);
                return Collections.unmodifiableList(list);
            } catch (Exception e) {
            }
        }
        return items;
    }

    public static boolean isEnabled(int id) {
        List<PageItem> items = getItems();
        if (items != null) {
            for (PageItem item : items) {
                if (item.id == id) {
                    return item.enabled;
                }
            }
        }
        // Unknown ids, such as 4 with the defaults, report false.
        return false;
    }

    public static void saveItems(List<PageItem> items) {
        Type type = new TypeToken<ArrayList<PageItem>>() {
        }.getType();
        String json;
        try {
            json = new Gson().toJson(items, type);
            if (json == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        AppSettings.putStringSetting("page", json);
    }

    public static void setEnabled(int id, boolean enabled) {
        List<PageItem> items = getItems();
        if (items != null) {
            for (PageItem item : items) {
                // Saves on the first item with this id whose state differs; when none differs,
                // nothing is written.
                if (item.id == id && item.enabled != enabled) {
                    item.enabled = enabled;
                    saveItems(items);
                    return;
                }
            }
        }
    }

}
