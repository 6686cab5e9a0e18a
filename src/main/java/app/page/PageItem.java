/*
 * Page entry of an id and an enabled flag, stored as JSON by PageStore.
 */
package app.page;

public class PageItem {
    public PageItem(int id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public int id;
    public boolean enabled;
}
