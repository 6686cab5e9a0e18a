/*
 * Service contract for storing one string value under a key.
 */
package app.service.pair;

import app.service.Service;

public interface PairSetter extends Service {

    void put(String key, String value);

}
