/*
 * Service contract that reads integers and strings by key, with defaults.
 */
package app.service.store;

import app.service.Service;

public interface StringStore extends Service {

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

}
