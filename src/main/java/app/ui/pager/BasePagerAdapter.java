package app.ui.pager;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter {
    /**
     * Observers register here to hear of data set changes.
     */
    public DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract int getCount();

    /**
     * @return -1: the position of the object has not changed
     */
    public int getItemPosition(Object object) {
        return -1;
    }
}
