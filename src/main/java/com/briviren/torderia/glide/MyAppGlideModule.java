/*
 * Registers an app-level Glide module whose registerComponents adds nothing, so Glide's registry
 * keeps its defaults.
 */
package com.briviren.torderia.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
