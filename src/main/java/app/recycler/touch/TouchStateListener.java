/*
 * Row touch-state hooks; ItemTouchCallback.clearView calls onItemClear on holders that implement
 * this.
 */
package app.recycler.touch;

public interface TouchStateListener {
    void onItemSelected();

    void onItemClear();
}
