/*
 * Watches config URIs and applies each changed setting to the host's live dot and menu windows.
 * URIs starting with the removal URI carry the key as their second path segment and re-read the
 * current value from TouchSettings. Other URIs carry the name and new value as their first two
 * segments, and most branches parse the value straight from the URI. Most branches skip their work
 * when the window they change is null.
 */
package app.chooser;

import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import app.tortemex.menu.MenuPanel;
import app.tortemex.menu.Placeholder;
import app.tortemex.menu.TouchDotWindow;

import com.briviren.torderia.config.ConfigProvider;

import androidx.core.graphics.ColorUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SettingsObserver extends ContentObserver {

    public final FloatDotManager host;

    public SettingsObserver(FloatDotManager host, Handler handler) {
        super(handler);
        this.host = host;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Removal URIs carry no value, so the cases here read the current setting back from
        // TouchSettings.
        if (uri.toString().startsWith(ConfigProvider.removeUri.toString())) {
            // This needs at least two path segments; the key is the second one.
            String id = uri.getPathSegments().get(1);
            switch (id) {
                case "dot_style":
                    // applyDotStyle is called here without checking dotView, unlike the
                    // value-carrying dot_style branch below.
                    host.applyDotStyle(TouchSettings.getDotStyle());
                    break;
                case "menu_bg_alpha":
                    if (host.panel != null) {
                        int alpha = TouchSettings.getMenuBgAlpha();
                        MenuPanel panel = (MenuPanel) host.panel;
                        Drawable background = panel.background;
                        if (background != null) {
                            // alpha is set together with the drawable's alpha so the two
                            // stay equal.
                            panel.alpha = alpha;
                            background.setAlpha(alpha);
                        }
                    }
                    break;
                case "menu_style_res":
                    if (host.panel != null) {
                        ((MenuPanel) host.panel).applyBackground(TouchSettings.getMenuStyleRes());
                    }
                    break;
                case "menu_items":
                    if (host.panel != null) {
                        ((MenuPanel) host.panel).updateMenuItems(ItemLists.getMenuItems());
                    }
                    break;
                case "device_items":
                    // device_items touches no window here; it only posts a Placeholder, on which
                    // the device grid reloads its items.
                    EventBus.getDefault().post(new Placeholder());
                    break;
                default:
                    break;
            }
        } else {
            // Value-carrying URIs give the setting name in segment 0 and its new value as a string
            // in segment 1; shorter paths are ignored.
            List<String> segments = uri.getPathSegments();
            if (segments == null || segments.size() < 2) {
                return;
            }
            String name = segments.get(0);
            String value = segments.get(1);
            if ("cap_auto_crop".equals(name)) {
                // The URI value is not read; the quick panel just refreshes itself.
                host.updateQuickPanel();
            } else if ("lang".equals(name)) {
                // Both windows are dismissed and nulled before clearState and initViews, so the
                // rebuild never starts with an old window still attached.
                if (host.dotView != null) {
                    ((TouchDotWindow) host.dotView).remove(true);
                    host.dotView = null;
                }
                if (host.panel != null) {
                    ((MenuPanel) host.panel).dismiss();
                    host.panel = host.menuView = null;
                }
                host.clearState();
                host.initViews(host.getAppContext());
                host.updateVisibility();
            } else if ("stable_pos".equals(name)) {
                // Boolean.valueOf yields true only for a case-insensitive "true" and false for
                // anything else; the result is stored on the host and pushed to the panel.
                boolean stable = host.keepOnTop = Boolean.valueOf(value);
                if (host.panel != null) {
                    ((MenuPanel) host.panel).setLayoutMode(stable);
                }
            } else if ("dot_style".equals(name)) {
                if (host.dotView != null) {
                    // A non-numeric value makes Integer.parseInt throw NumberFormatException out
                    // of onChange; the same holds for the other parsed branches.
                    host.applyDotStyle(Integer.parseInt(value));
                }
            } else if ("dot_color".equals(name)) {
                if (host.dotView != null) {
                    int color = Integer.parseInt(value);
                    // The new colour keeps the stored dot alpha. For example, colour 0xFF2196F3
                    // with alpha 128 gives 0x802196F3, which is cached in dotOption and drawn.
                    int argb = ColorUtils.setAlphaComponent(color, TouchSettings.getDotAlpha());
                    host.dotOption = argb;
                    ((TouchDotWindow) host.dotView).dotView.setColor(argb);
                }
            } else if ("dot_size".equals(name)) {
                if (host.dotView != null) {
                    int size = Integer.parseInt(value);
                    ((TouchDotWindow) host.dotView).setDotSize(size);
                }
            } else if ("dot_alpha".equals(name)) {
                if (host.dotView != null) {
                    int alpha = Integer.parseInt(value);
                    // This mirrors dot_color: the stored colour keeps its RGB and takes the new
                    // alpha from the URI.
                    int argb = ColorUtils.setAlphaComponent(TouchSettings.getDotColor(), alpha);
                    host.dotOption = argb;
                    ((TouchDotWindow) host.dotView).dotView.setColor(argb);
                }
            } else if ("menu_bg_alpha".equals(name)) {
                if (host.panel != null) {
                    int alpha = Integer.parseInt(value);
                    MenuPanel panel = (MenuPanel) host.panel;
                    Drawable background = panel.background;
                    if (background != null) {
                        panel.alpha = alpha;
                        background.setAlpha(alpha);
                    }
                }
            } else if ("menu_style_res".equals(name)) {
                if (host.panel != null) {
                    ((MenuPanel) host.panel).applyBackground(TouchSettings.getMenuStyleRes());
                }
            } else if ("menu_items".equals(name)) {
                if (host.panel != null) {
                    ((MenuPanel) host.panel).updateMenuItems(ItemLists.getMenuItems());
                }
            } else if ("device_items".equals(name)) {
                EventBus.getDefault().post(new Placeholder());
            } else if ("doubleclick_timeout".equals(name)) {
                // The setting is in seconds and the host keeps milliseconds, so 0.25 becomes 250;
                // fractions of a millisecond are truncated by the int cast.
                host.doubleClickTimeout = (int) (TouchSettings.getDoubleClickTimeout() * 1000.0F);
            } else if ("app_switch".equals(name)) {
                // The URI value is ignored and the flag is re-read. Enabling goes through
                // updateVisibility, disabling animates the dot away, and every registered state
                // listener is notified in both cases.
                if (TouchSettings.isAppSwitchEnabled()) {
                    host.updateVisibility();
                } else {
                    host.hideDotAnimated(null);
                }
                List<FloatDotManager.StateListener> listeners = host.stateListeners;
                if (listeners != null) {
                    for (FloatDotManager.StateListener listener : listeners) {
                        listener.onStateChanged();
                    }
                }
            } else if ("show_menu_title".equals(name)) {
                // A title-visibility change rebuilds the panel's items from the stored menu list.
                if (host.panel != null) {
                    ((MenuPanel) host.panel).updateMenuItems(ItemLists.getMenuItems());
                }
            } else if ("page".equals(name)) {
                if (host.panel != null) {
                    MenuPanel panel = (MenuPanel) host.panel;
                    // The URI value is not used; the panel re-applies the page it is already on.
                    panel.setPage(panel.getCurrentPage());
                }
            }
        }
    }
}
