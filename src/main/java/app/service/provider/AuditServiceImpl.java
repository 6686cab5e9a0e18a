/*
 * Answers the toggle interface from remote config: it is enabled when the long value under auditOn
 * equals 1, which is also the default. setName does nothing.
 */
package app.service.provider;

import app.remoteconfig.RemoteConfigs;
import app.service.basic.ToggleStore;

public class AuditServiceImpl implements ToggleStore {

    @Override
    public void setName(String adName) {

    }

    @Override
    public boolean isEnabled() {
        return RemoteConfigs.getLong("auditOn", 1) == 1;
    }
}
