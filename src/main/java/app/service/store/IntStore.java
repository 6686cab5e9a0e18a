/*
 * Service contract to read and write integers by string key.
 */
package app.service.store;

import app.service.Service;

public interface IntStore extends Service {

    int getInt(String key, int defValue);

    void putInt(String key, int value);

}
