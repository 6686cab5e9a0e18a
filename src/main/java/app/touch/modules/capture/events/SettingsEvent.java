/*
 * Event carrying a map of boolean settings by key plus a count; the stored map is the
 * constructor's changed argument.
 */
package app.touch.modules.capture.events;

import java.util.Map;

public class SettingsEvent {
    public Map<String, Boolean> settings;
    public int count;

    public SettingsEvent(Map<String, Boolean> origin, Map<String, Boolean> changed, int count) {
        this.settings = changed;
        this.count = count;
    }
}
