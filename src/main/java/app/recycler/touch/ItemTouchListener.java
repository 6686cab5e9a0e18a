package app.recycler.touch;

/**
 * listener for the result of the ItemTouchHelper callback
 */
public interface ItemTouchListener {
    /**
     * ItemTouchCallback keeps the instance passed to its constructor in its callback field.
     */
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
