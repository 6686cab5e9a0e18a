/*
 * Records the ulk_tryshow event through the track service. It then launches one of the registered
 * alias activities, picked at random so that it differs from the one picked last time.
 */
package app.service.provider;

import android.content.Context;
import android.content.Intent;

import app.launch.ActivityLauncher;
import app.service.ServiceLocator;
import app.service.basic.StringSetter;
import app.service.module.ContextModule;
import app.unlock.splash.AliasRegistry;

public class ColdStartRouter implements ContextModule {
    @Override
    public void attach(Context context) {
        ((StringSetter) ServiceLocator.get("track")).setKey("ulk_tryshow");
        int index;
        // 随机选取一个与上次不同的入口
        while (true) {
            int nextRandom = AliasRegistry.sharedLazy.getValue().nextInt(AliasRegistry.aliasClasses.length);
            // Keeps drawing until the index is not the previous selection.
            if (nextRandom == AliasRegistry.selectedIndex || nextRandom == -1) {
            } else {
                index = nextRandom;
                break;
            }
        }
        // Storing the pick makes the next attach avoid this alias.
        AliasRegistry.selectedIndex = index;
        ActivityLauncher.start(context, new Intent(context, AliasRegistry.aliasClasses[index]));
    }
}
