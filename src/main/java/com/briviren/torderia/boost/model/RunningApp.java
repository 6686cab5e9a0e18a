package com.briviren.torderia.boost.model;

import android.content.pm.ApplicationInfo;

/**
 * An installed app in the boost list. keep marks chat apps, which are listed but not selected for
 * killing.
 */
public class RunningApp {
    public ApplicationInfo appInfo;
    public boolean keep;
}
