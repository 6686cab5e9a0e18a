/*
 * A catalogue of the actions that can sit in the floating menu and the notification bar. Each
 * built-in action is one static instance; the many alias constants name slots or roles but point
 * at those same objects. MENU_CHOICES, CHOOSER_ITEMS and ACTIONS list the choices for each screen,
 * while ALL backs lookups by id. Items are stored as small JSON objects through toJson and rebuilt
 * with fromJson, which returns the shared instance for built-ins and a fresh copy for app items.
 */
package app.chooser;

import com.briviren.torderia.cn.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Item of the floating menu grids and of the notification bar. Built-in items are shared
 * instances, compared by reference; app items (id 38) carry a flattened ComponentName in
 * component. id, type and action are the item id; actionId is the action code run by
 * AppUtils.handleAction.
 */
public class MenuItem2 {

    /**
     * id, type and action start with the same value, because the constructor assigns all three at
     * once. They are public, so code that changes one should change the others too.
     */
    public int id;
    public int type;
    public int action;
    /**
     * The action code run for the item. It usually equals id but not always: BOOST has id 31 and
     * code 34, APP has 38 and 44, PLAY has 42 and 39.
     */
    public int actionId;
    /**
     * All three icon fields start with the same drawable, since the constructor takes only one
     * icon.
     */
    public int iconRes;
    public int iconResAlt;
    public int listIconRes;
    /**
     * String resource ids. titleRes, label and title all start with the same value.
     */
    public int titleRes;
    public int label;
    public int title;
    /**
     * A short key name. toString returns it, with component appended for app items.
     */
    public String name;
    /**
     * Null for built-in items. For app items it holds the flattened ComponentName, and toJson
     * writes it only when it is set.
     */
    public String component;

    /**
     * Chained assignment copies each argument into its whole group of fields, so an item is fully
     * described by id, action code, icon, title and name.
     */
    public MenuItem2(int id, int actionId, int iconRes, int titleRes, String name) {
        this.id = this.type = this.action = id;
        this.actionId = actionId;
        this.iconRes = this.iconResAlt = this.listIconRes = iconRes;
        this.titleRes = this.label = this.title = titleRes;
        this.name = name;
    }

    /**
     * Id 0 is also what fromJson falls back to for a null object, a missing id or an unknown id.
     */
    public static final MenuItem2 NONE = new MenuItem2(0, 0, R.drawable.menu_none, R.string.no_action, "none");
    public static final MenuItem2 SCREENSHOT = new MenuItem2(3, 3, R.drawable.menu_screenshot, R.string.menu_screenshot, "cap");
    public static final MenuItem2 SCREEN_RECORD = new MenuItem2(2, 2, R.drawable.menu_screen_record, R.string.menu_screen_record, "screenRecord");
    public static final MenuItem2 HOME = new MenuItem2(5, 5, R.drawable.menu_home, R.string.action_home, "home");
    public static final MenuItem2 BACK = new MenuItem2(6, 6, R.drawable.menu_back, R.string.action_back, "back");
    public static final MenuItem2 SILENT = new MenuItem2(7, 7, R.drawable.menu_silent, R.string.menu_silent, "silent");
    public static final MenuItem2 SOFT_SETTINGS = new MenuItem2(8, 8, R.drawable.menu_soft_settings, R.string.menu_soft_settings, "sort_settings");
    public static final MenuItem2 RECENT = new MenuItem2(9, 9, R.drawable.menu_recent, R.string.action_recent, "recent");
    public static final MenuItem2 FAV = new MenuItem2(10, 10, R.drawable.menu_fav, R.string.menu_fav, "fav");
    public static final MenuItem2 FLASHLIGHT = new MenuItem2(11, 11, R.drawable.menu_flashlight, R.string.action_flashlight, "flash_light");
    public static final MenuItem2 QUICK_SETTINGS = new MenuItem2(12, 12, R.drawable.menu_quick_settings, R.string.menu_quick_settings, "quick_settings");
    public static final MenuItem2 LOCK = new MenuItem2(13, 13, R.drawable.menu_lock, R.string.menu_lock, "lock");
    public static final MenuItem2 CAMERA = new MenuItem2(14, 14, R.drawable.menu_camera, R.string.action_camera, "camera");
    public static final MenuItem2 POWER = new MenuItem2(16, 16, R.drawable.menu_power, R.string.action_power, "power");
    public static final MenuItem2 NOTIFICATION = new MenuItem2(17, 17, R.drawable.menu_notification, R.string.menu_notification, "notification");
    public static final MenuItem2 DEVICE = new MenuItem2(18, 18, R.drawable.menu_device, R.string.menu_device, "device");
    public static final MenuItem2 VOLUME_UP = new MenuItem2(19, 19, R.drawable.menu_volume_up, R.string.menu_volume_up, "volume_up");
    public static final MenuItem2 VOLUME_DOWN = new MenuItem2(20, 20, R.drawable.menu_volume_down, R.string.menu_volume_down, "volume_down");
    public static final MenuItem2 TO_TOP = new MenuItem2(22, 22, R.drawable.menu_to_top, R.string.menu_to_top, "to_top");
    public static final MenuItem2 BLUETOOTH = new MenuItem2(25, 25, R.drawable.menu_bluetooth, R.string.menu_bluetooth, "bluetooth");
    public static final MenuItem2 WIFI = new MenuItem2(26, 26, R.drawable.menu_wifi, R.string.menu_wifi, "wifi");
    public static final MenuItem2 AIRPLANE = new MenuItem2(27, 27, R.drawable.menu_airplane, R.string.menu_airplane, "airplane");
    public static final MenuItem2 BRIGHTNESS = new MenuItem2(28, 28, R.drawable.menu_brightness, R.string.menu_brightness, "brightness");
    public static final MenuItem2 ROTATE = new MenuItem2(29, 29, R.drawable.menu_rotate, R.string.menu_rotate, "rotation");
    public static final MenuItem2 MOBILE_DATA = new MenuItem2(30, 30, R.drawable.menu_data, R.string.menu_data, "data");
    /**
     * Id 31 picks the item in stored lists, while action code 34 decides what runs.
     */
    public static final MenuItem2 BOOST = new MenuItem2(31, 34, R.drawable.menu_boost, R.string.boost, "boost");
    public static final MenuItem2 VOLUME = new MenuItem2(32, 32, R.drawable.menu_volume, R.string.menu_volume, "volume");
    public static final MenuItem2 BRUSH = new MenuItem2(33, 33, R.drawable.menu_brush, R.string.menu_brush, "brush");
    public static final MenuItem2 PREV_MUSIC = new MenuItem2(35, 35, R.drawable.menu_prev, R.string.prev_music, "prev_music");
    public static final MenuItem2 NEXT_MUSIC = new MenuItem2(36, 36, R.drawable.menu_next, R.string.next_music, "next_music");
    public static final MenuItem2 LONGSHOT = new MenuItem2(37, 37, R.drawable.menu_longshot, R.string.menu_longshot, "longshot");
    /**
     * The template for app items. create copies its values, so each chosen app gets its own object
     * and this shared one keeps a null component.
     */
    public static final MenuItem2 APP = new MenuItem2(38, 44, R.drawable.menu_app, R.string.app, "app");
    public static final MenuItem2 GAME = new MenuItem2(39, 45, R.drawable.menu_game, R.string.menu_game, "game");
    public static final MenuItem2 SOUND = new MenuItem2(40, 40, R.drawable.menu_no_silent, R.string.toggle_mute, "toggle_mute");
    public static final MenuItem2 MUSIC = new MenuItem2(41, 41, R.drawable.menu_music, R.string.menu_music, "music");
    /**
     * Id 42 but action code 39, while PHOTO below uses 42 as its action code; ids and action codes
     * are separate number spaces.
     */
    public static final MenuItem2 PLAY = new MenuItem2(42, 39, R.drawable.menu_play, R.string.toggle_play, "toggle_play");
    public static final MenuItem2 VIDEO = new MenuItem2(43, 43, R.drawable.menu_video, R.string.my_screenrecord, "video");
    public static final MenuItem2 PHOTO = new MenuItem2(46, 42, R.drawable.menu_photo, R.string.my_screenshot, "photo");

    /**
     * Slot aliases of the main menu, first to seventh. Each is the same object as the item it
     * names, so a reference comparison matches either name.
     */
    public static final MenuItem2 MENU_FIRST = SCREENSHOT;
    public static final MenuItem2 MENU_SECOND = SCREEN_RECORD;
    public static final MenuItem2 MENU_THIRD = DEVICE;
    public static final MenuItem2 MENU_FOURTH = FAV;
    public static final MenuItem2 MENU_FIFTH = BOOST;
    public static final MenuItem2 MENU_SIXTH = LOCK;
    public static final MenuItem2 MENU_SEVENTH = HOME;

    /**
     * Device grid aliases. DEVICE_SECOND and DEVICE_SECOND_LEGACY name two different items, VOLUME
     * and SOUND, for the same second position.
     */
    public static final MenuItem2 DEVICE_FIRST = WIFI;
    public static final MenuItem2 DEVICE_SECOND = VOLUME;
    public static final MenuItem2 DEVICE_SECOND_LEGACY = SOUND;
    public static final MenuItem2 DEVICE_THIRD = BLUETOOTH;
    public static final MenuItem2 DEVICE_FOURTH = ROTATE;
    public static final MenuItem2 DEVICE_FIFTH = BRIGHTNESS;
    public static final MenuItem2 DEVICE_SIXTH = FLASHLIGHT;
    public static final MenuItem2 DEVICE_SEVENTH = MOBILE_DATA;
    public static final MenuItem2 DEVICE_EIGHTH = AIRPLANE;

    /**
     * Aliases for the extra row, first to sixth, again the same objects as the items they name.
     */
    public static final MenuItem2 EXTRA_FIRST = BACK;
    public static final MenuItem2 EXTRA_SECOND = RECENT;
    public static final MenuItem2 EXTRA_THIRD = NOTIFICATION;
    public static final MenuItem2 EXTRA_FOURTH = POWER;
    public static final MenuItem2 EXTRA_FIFTH = TO_TOP;
    public static final MenuItem2 EXTRA_SIXTH = CAMERA;

    public static final MenuItem2 NC_FIFTH = SOFT_SETTINGS;

    /** The items the toggle controller keeps in step with system state. */
    public static final MenuItem2 Item_WIFI = WIFI;
    public static final MenuItem2 Item_BLUETOOTH = BLUETOOTH;
    public static final MenuItem2 Item_AIRPLANE = AIRPLANE;
    public static final MenuItem2 Item_MOBILE_DATA = MOBILE_DATA;
    public static final MenuItem2 Item_ROTATE = ROTATE;
    public static final MenuItem2 Item_BOOST = BOOST;
    public static final MenuItem2 Item_SOUND = SOUND;
    public static final MenuItem2 Item_PLAYLIST = PLAY;
    /**
     * OBSERVED_SETTING and OBSERVED_SETTING_TREE point at ROTATE and MOBILE_DATA, the same objects
     * as Item_ROTATE and Item_MOBILE_DATA.
     */
    public static final MenuItem2 OBSERVED_SETTING = ROTATE;
    public static final MenuItem2 OBSERVED_SETTING_TREE = MOBILE_DATA;
    public static final MenuItem2 SILENT_ITEM = SILENT;
    /** The menu item that carries its own boost badge. */
    public static final MenuItem2 ACCESSIBILITY = BOOST;
    /**
     * LAUNCH_PRIMARY and LAUNCH_SECONDARY are the volume up and volume down items themselves.
     */
    public static final MenuItem2 LAUNCH_PRIMARY = VOLUME_UP;
    public static final MenuItem2 LAUNCH_SECONDARY = VOLUME_DOWN;
    /**
     * DIRECT_ITEM_ONE and DIRECT_ITEM_TWO are the PHOTO and VIDEO items themselves.
     */
    public static final MenuItem2 DIRECT_ITEM_ONE = PHOTO;
    public static final MenuItem2 DIRECT_ITEM_TWO = VIDEO;

    /** Every built-in item, looked up by id when a stored list is read back. */
    public static final List<MenuItem2> ALL = Collections.unmodifiableList(Arrays.asList(NONE, SCREENSHOT,
            SCREEN_RECORD, HOME, BACK, SILENT, SOFT_SETTINGS, RECENT, FAV, FLASHLIGHT, QUICK_SETTINGS, LOCK,
            CAMERA, POWER, NOTIFICATION, DEVICE, VOLUME_UP, VOLUME_DOWN, TO_TOP, BLUETOOTH, WIFI, AIRPLANE,
            BRIGHTNESS, ROTATE, MOBILE_DATA, BOOST, VOLUME, BRUSH, PREV_MUSIC, NEXT_MUSIC, LONGSHOT, APP, GAME,
            SOUND, MUSIC, PLAY, VIDEO, PHOTO));

    /** Replacement choices for a slot of the main menu; also the main page of the layout editor. */
    public static final List<MenuItem2> MENU_CHOICES = Collections.unmodifiableList(Arrays.asList(SCREENSHOT,
            SCREEN_RECORD, LONGSHOT, BRUSH, DEVICE, FAV, QUICK_SETTINGS, BOOST, HOME, BACK, RECENT, LOCK,
            NOTIFICATION, POWER, TO_TOP, CAMERA, SOFT_SETTINGS, MUSIC, PHOTO, VIDEO, VOLUME_UP, VOLUME_DOWN, APP));
    /** Replacement choices for a slot of the device grid; also the device page of the layout editor. */
    public static final List<MenuItem2> CHOOSER_ITEMS = Collections.unmodifiableList(Arrays.asList(WIFI,
            BLUETOOTH, MOBILE_DATA, AIRPLANE, ROTATE, BRIGHTNESS, VOLUME, SOUND, SILENT, FLASHLIGHT, PLAY,
            PREV_MUSIC, NEXT_MUSIC, PHOTO, VIDEO, APP));
    /**
     * topItems and bottomItems are the same unmodifiable list objects as MENU_CHOICES and
     * CHOOSER_ITEMS; to change the choices, edit the Arrays.asList calls.
     */
    public static final List<MenuItem2> topItems = MENU_CHOICES;
    public static final List<MenuItem2> bottomItems = CHOOSER_ITEMS;
    /** Actions offered for the notification bar; NONE leaves a slot empty. */
    public static final List<MenuItem2> ACTIONS = Collections.unmodifiableList(Arrays.asList(NONE, SCREENSHOT,
            SCREEN_RECORD, LONGSHOT, BRUSH, BOOST, HOME, BACK, RECENT, LOCK, NOTIFICATION, POWER, FLASHLIGHT,
            SOUND, PLAY, PREV_MUSIC, NEXT_MUSIC, VOLUME_UP, VOLUME_DOWN, CAMERA, SOFT_SETTINGS, MUSIC, PHOTO,
            VIDEO, GAME, APP));

    /** A new app item; its component is filled in once an app is chosen. */
    public static MenuItem2 create() {
        // Copies APP's values into a new object with a null component, so setting component on the
        // result never touches the shared APP instance.
        return new MenuItem2(APP.id, APP.actionId, APP.iconRes, APP.titleRes, APP.name);
    }

    /**
     * Same as create(), and so is newAppItem.
     */
    public static MenuItem2 createAppItem() {
        return create();
    }

    public static MenuItem2 newAppItem() {
        return create();
    }

    /**
     * App items come back as new items with their component; any other id gives the shared built-in
     * item. A null object or an unknown id gives NONE.
     */
    public static MenuItem2 fromJson(JSONObject json) {
        // A null object maps to NONE instead of throwing, so a missing stored entry reads back as
        // an empty slot.
        if (json == null) {
            return NONE;
        }
        // A missing id, or one that can't be read as a number, becomes 0 and so NONE.
        int id = json.optInt("id", 0);
        // App items must be handled before the ALL scan: ALL also holds APP and would return the
        // shared template without a component.
        if (id == APP.id) {
            MenuItem2 item = create();
            // The null fallback leaves component null when the key is absent, matching toJson,
            // which leaves the key out when component is null.
            item.component = json.optString("component", null);
            return item;
        }
        // A linear scan in list order where the first matching id wins, so ids in ALL must stay
        // unique. Example: {"id":26} returns the WIFI instance itself, so == WIFI is true.
        for (MenuItem2 item : ALL) {
            if (item.id == id) {
                return item;
            }
        }
        return NONE;
    }

    /**
     * Stores only id and, for app items, component. fromJson rebuilds everything else from the
     * built-in items, so no other field survives a round trip.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            if (component != null) {
                json.put("component", component);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        // Example: an app item with component "p/.C" prints as "app:p/.C", while a built-in prints
        // just its name.
        return component == null ? name : name + ":" + component;
    }
}
