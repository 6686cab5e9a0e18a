package app.ui.pager;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
    /**
     * Observers register here to hear of data set changes. notifyChanged also tells the pager.
     */
    public DataSetObservable dataSetObservable = new DataSetObservable() {
        @Override
        public void notifyChanged() {
            super.notifyChanged();
            notifyDataSetChanged();
        }
    };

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
