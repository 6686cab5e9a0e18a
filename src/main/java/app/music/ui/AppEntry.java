/*
 * Pairs a package name with its resolved launcher information, both set by the constructor.
 */
package app.music.ui;

import android.content.pm.ResolveInfo;

public class AppEntry {
    public ResolveInfo resolveInfo;
    public String packageName;
    public AppEntry(String packageName,ResolveInfo resolveInfo){
        this.packageName=packageName;
        this.resolveInfo=resolveInfo;
    }
}
