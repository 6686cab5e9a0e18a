/*
 * Service contract with a single setter for a string key.
 */
package app.service.basic;

import app.service.Service;

public interface StringSetter extends Service {

    public void setKey(String key);

}
