package com.briviren.torderia.glide;

import android.content.Context;

import app.factory.c_2;
import app.factory.h_2;
import h.e.a.p.a_2;

/**
 * Glide module whose only override has an empty body, so it registers nothing extra.
 */
public class MyAppGlideModule extends a_2 {
    @Override
    public void b(Context context, c_2 glide, h_2 registry) {
    }
}
