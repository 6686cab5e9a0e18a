/*
 * Service contract for initialization with an Android Context.
 */
package app.service.basic;

import android.content.Context;

import app.service.Service;

public interface ContextInitializer extends Service {

    public void init(Context context);

}
