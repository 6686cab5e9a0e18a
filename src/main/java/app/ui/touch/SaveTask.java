/*
 * Immutable pair of a post-crop action code and the object it targets.
 */
package app.ui.touch;

/**
 * What CropSaveTask does once the crop is written: action 1 saves, action 2 shares to target, a
 * ResolveInfo.
 */
public class SaveTask {
    public final int action;
    public final Object target;

    public SaveTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
