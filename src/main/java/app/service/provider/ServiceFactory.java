/*
 * Maps a service name to a new instance of its implementation, or null for a null or unknown name.
 * Each call builds a fresh object.
 */
package app.service.provider;

import app.service.Service;

public class ServiceFactory {
    public synchronized Service createService(String name) {
        // Switching on a null String would throw NullPointerException, so null is handled first.
        if (name == null) {
            return null;
        }


        // Names match exactly and are case-sensitive: "ad" gives the audit toggle, "cn" the
        // cold-start router.
        switch (name) {
            case "config":
                return new ConfigServiceImpl();
            case "ad":
                return new AuditServiceImpl();
            case "router":
                return new RouterServiceImpl();
            case "log":
                return new LogServiceImpl();
            case "cn":
                return new ColdStartRouter();
            case "intent":
                return new IntentServiceImpl();
            case "remote_config":
                return new RemoteConfigServiceImpl();
            case "track":
                return new TrackServiceImpl();
            default:
                return null;
        }
    }
}
