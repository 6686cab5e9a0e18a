/*
 * Lists the actions a user can assign. Each constant pairs a string resource for its label with an
 * integer code, and getVisibleActions filters the constants by API level for display.
 */
package app.menu;

import android.os.Build;

import com.briviren.torderia.cn.R;

import java.util.ArrayList;
import java.util.List;

public enum ActionType {
    NONE(R.string.no_action,0),
    FLOAT_MENU(R.string.float_menu, 31),
    BACK(R.string.action_back, 6),
    HOME(R.string.action_home, 5),
    BOOST(R.string.boost,34),
    MUSIC(R.string.menu_music,41),
    APP(R.string.app,44),
    SOFT_SETTINGS(R.string.menu_soft_settings, 8),
    RECENT(R.string.action_recent, 9),
    POWER(R.string.action_power, 16),
    SCREEN_CAP(R.string.action_screencap, 3),
    SCREEN_RECORD(R.string.menu_screen_record, 2),
    FLASH_LIGHT(R.string.action_flashlight, 11),
    LOCK(R.string.menu_lock, 13),
    NOTIFICATION(R.string.menu_notification, 17),
    VOLUME_UP(R.string.menu_volume_up, 19),
    VOLUME_DOWN(R.string.menu_volume_down, 20),
    TO_TOP(R.string.menu_to_top, 22),
    CAMERA(R.string.action_camera,14),
    AUTO_CLICK(R.string.autoclick, 24),
    PREV_MUSIC(R.string.prev_music,35),
    NEXT_MUSIC(R.string.next_music,36),
    TOGGLE_DOT(R.string.toggle_dot,38),
    TOGGLE_PLAY(R.string.toggle_play,39),
    TOGGLE_MUTE(R.string.toggle_mute,40);


    /**
     * String resource id shown as the action's label.
     */
    public int labelRes;
    /**
     * Integer code stored with each action; values are distinct across constants.
     */
    public int keyCode;
    ActionType(int labelRes, int keyCode) {
        this.labelRes = labelRes;
        this.keyCode = keyCode;
    }

    /**
     * Returns actions in declaration order. Below API 24, TO_TOP and AUTO_CLICK are left out, so
     * 23 of the 25 constants remain; otherwise all 25 are returned.
     */
    public static List<ActionType> getVisibleActions() {
        ActionType[] actionTypes = values();
        ArrayList<ActionType> actions = new ArrayList<>(actionTypes.length);
        for (ActionType actionType : actionTypes) {
            if (Build.VERSION.SDK_INT < 24 && (actionType == TO_TOP || actionType == AUTO_CLICK)) {
                continue;
            }
            actions.add(actionType);
        }
        return actions;
    }
}
