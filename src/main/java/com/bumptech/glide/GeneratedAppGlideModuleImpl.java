/*
 * Glide entry class that delegates options and manifest parsing to MyAppGlideModule, registers the
 * icon module's components and then the app module's, and supplies the request manager factory.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.briviren.torderia.glide.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

import ui.icon.IconGlideModule;

/**
 * The class Glide's annotation processor writes for the app's AppGlideModule: Glide looks it up by
 * this name, runs the app and library modules, and builds its RequestManagers with h.e.a.AppRequestManagerFactory, so
 * that Glide.with(...) hands out AppRequestManager instances.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The icon module registers first, so the app module's registrations come after it in the
        // registry.
        new IconGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No modules are excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on each call; Glide uses it to create its RequestManagers.
        return new h.e.a.AppRequestManagerFactory();
    }
}
