/*
 * Base view holder that keeps the last value bound by the adapter in data and gives subclasses the
 * row's view, context and string resources.
 */
package app.recycler.touch;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * BaseRecyclerAdapter passes each ListItem's value here; an override must call super or
     * setData to keep data current.
     */
    public void bind(T obj, int pos) {
        setData(obj);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public String getString2(int resId) {
        return getContext().getString(resId);
    }

    public void setData(T obj) {
        data = obj;
    }

    /**
     * Empty hooks called from BaseRecyclerAdapter's onViewAttachedToWindow, onViewDetachedFromWindow
     * and onViewRecycled.
     */
    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onRecycle() {
    }
}
