package app.tortemex.menu;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the FavPage it was created for and declares no methods of its own.
 */
public class ScrollForwarder implements RecyclerView.u {
    public final FavPage owner;

    public ScrollForwarder(FavPage owner) {
        this.owner = owner;
    }
}
