/*
 * Forwards each key to ActionHelper.trackEvent as an event with no parameter bundle.
 */
package app.service.provider;

import app.action.ActionHelper;
import app.service.basic.StringSetter;

public class TrackServiceImpl implements StringSetter {
    @Override
    public void setKey(String key) {
        ActionHelper.trackEvent(key, null);
    }
}
