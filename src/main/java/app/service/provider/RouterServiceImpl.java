/*
 * On init, starts MainActivity from the given context through IntentUtils.launchActivity.
 */
package app.service.provider;

import android.content.Context;

import com.briviren.torderia.ui.MainActivity;

import app.service.basic.ContextInitializer;
import app.ui.display.IntentUtils;

public class RouterServiceImpl implements ContextInitializer {


    @Override
    public void init(Context context) {
        IntentUtils.launchActivity(context, MainActivity.class);
    }
}
