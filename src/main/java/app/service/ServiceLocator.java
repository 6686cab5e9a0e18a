/*
 * Resolves services by name through a factory and caches each result, so later requests for a name
 * get the same object.
 */
package app.service;

import app.service.provider.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {
    public static final Map<String, Service> serviceCache = new HashMap<>();

    public static ServiceFactory serviceFactory;

    public static synchronized <T extends Service> T get(String serviceName) {
        Service service = serviceCache.get(serviceName);
        if (service == null) {
            // serviceFactory must be assigned before any name is first requested.
            service = serviceFactory.createService(serviceName);
            serviceCache.put(serviceName, service);
        }
        return (T) service;
    }

}
