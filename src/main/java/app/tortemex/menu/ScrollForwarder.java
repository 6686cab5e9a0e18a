package app.tortemex.menu;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Recycler listener of the favourites app picker: a recycled row drops its pending icon load.
 */
public class ScrollForwarder implements RecyclerView.RecyclerListener {
    public final FavPage owner;

    public ScrollForwarder(FavPage owner) {
        this.owner = owner;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FavPage.AppViewHolder) {
            Glide.with(owner.context.getApplicationContext()).clear(((FavPage.AppViewHolder) holder).iconView);
        }
    }
}
