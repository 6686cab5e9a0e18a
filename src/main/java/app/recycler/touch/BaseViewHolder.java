package app.recycler.touch;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.a0 {

    public T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses overriding bind should still call setData or super.bind so data holds the bound
     * value.
     */
    public void bind(T obj, int pos) {
        setData(obj);
    }

    public View getItemView() {
        return a;
    }

    public Context getContext() {
        return a.getContext();
    }

    public String getString2(int resId) {
        return getContext().getString(resId);
    }

    public void setData(T obj) {
        data = obj;
    }

    /**
     * Empty hooks called from BaseRecyclerAdapter's i, j and k.
     */
    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onRecycle() {
    }
}
