/*
 * Pager adapter where each page is a three-column grid of apps taken from one inner list of pages.
 * instantiateItem builds the grid, adds it to the container and returns the view itself as the
 * page key, which isViewFromObject compares by identity and destroyItem removes. Tapping a cell
 * passes that app to the listener.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briviren.lib.common.colorpicker.NestedGridView;

import app.lifecycle.LayoutIds;
import app.ui.display.DensityUtils;
import app.ui.pager.BasePagerAdapter;
import app.util.system.CollectionUtils;

import java.util.List;

public class AppPagerAdapter extends BasePagerAdapter {

    /**
     * A separate type from the top-level AppSelectListener; ShareTargetListener implements this
     * nested one.
     */
    public interface AppSelectListener {

        /**
         * 选择了app
         *
         * @param appInfo 选择的app
         */
        void onAppSelected(ResolveInfo appInfo);
    }

    public List<List<ResolveInfo>> pages;

    public AppSelectListener listener;

    public AppPagerAdapter(List<List<ResolveInfo>> pages, AppSelectListener listener) {
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(pages);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        final GridView view = new NestedGridView(context);
        view.setNumColumns(3);
        view.setVerticalSpacing(DensityUtils.dpToPxInt(18f));
        // A transparent selector, so tapped cells show no highlight.
        view.setSelector(new ColorDrawable(0));
        final List<ResolveInfo> apps = pages.get(position);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the cell index within this page's list and shadows the page
                // position; the listener field is read at click time.
                ResolveInfo info = apps.get(position);
                if (listener != null) {
                    listener.onAppSelected(info);
                }
            }
        });
        // Uses the item_icon_label3 row layout instead of the adapter's default.
        view.setAdapter(new AppListAdapter(container.getContext(), apps, LayoutIds.item_icon_label3));
        container.addView(view);
        return view;
    }
}
