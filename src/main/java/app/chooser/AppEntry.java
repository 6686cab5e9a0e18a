/*
 * Plain holder for one app entry: label and icon resource ids plus package and class names.
 */
package app.chooser;

public class AppEntry {
    public int labelResId;
    public String packageName;
    public String className;
    public int iconResId;
}
