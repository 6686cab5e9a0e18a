/*
 * Service contract for attaching an Android Context to a module.
 */
package app.service.module;

import android.content.Context;

import app.service.Service;

public interface ContextModule extends Service {
    public void attach(Context context);
}
