/*
 * Service contract reporting an enabled state, with a name setter.
 */
package app.service.basic;

import app.service.Service;

public interface ToggleStore extends Service {

    boolean isEnabled();

    void setName(String name);
}
