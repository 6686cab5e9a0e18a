package app.share;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lifecycle.LayoutIds;
import app.screenrecord.util.Preconditions;
import h.e.a.o.l_2;

import java.util.List;

/**
 * Shows each ResolveInfo as an icon and label. Rows are reused through convertView, which holds a
 * ViewHolder as its tag.
 */
public class AppListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * The three-argument constructor replaces this default layout.
     */
    public int layoutRes = LayoutIds.item_icon_label;

    public List<ResolveInfo> apps;

    public Context context;

    public LayoutInflater inflater;

    public AppListAdapter(Context context, List<ResolveInfo> apps) {
        this.apps = apps;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public AppListAdapter(Context context, List<ResolveInfo> apps, int layoutRes) {
        this.apps = apps;
        this.context = context;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView still need a non-null list.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder();
            // The layout must contain android.R.id.icon and android.R.id.title, or these fields
            // are null.
            holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
            holder.label = (TextView) convertView.findViewById(android.R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResolveInfo info = apps.get(position);
        final CharSequence label = info.loadLabel(context.getPackageManager());
        //加载图标
        View target = holder.icon;
        l_2 retriever = h.e.a.c_2.c(target.getContext());
        h.e.a.j_2 requestManager;
        // When this holds, the application context is used and no fragment search is done.
        if (h.e.a.t.j_2.k()) {
            requestManager = retriever.f(target.getContext().getApplicationContext());
        } else {
            Preconditions.checkNotNull(target, "Argument must not be null");
            Preconditions.checkNotNull(target.getContext(),
                    "Unable to obtain a request manager for a view without a Context");
            Activity activity = l_2.a(target.getContext());
            if (activity != null) {
                if (activity instanceof d.l.a.c_2) {
                    d.l.a.c_2 fragmentActivity = (d.l.a.c_2) activity;
                    //向上查找图标所在的Fragment
                    retriever.f.clear();
                    l_2.c(fragmentActivity.s().c(), retriever.f);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // Walks up from the icon until it reaches the content view, a view found in
                    // the map, or a parent that is not a View. fragment holds the first match or
                    // stays null.
                    for (; !target.equals(content); target = (View) target.getParent()) {
                        fragment = retriever.f.getOrDefault(target, null);
                        if (fragment != null || !(target.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.f.clear();
                    if (fragment != null) {
                        // Throws when fragment.m() is null.
                        Preconditions.checkNotNull(fragment.m(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        if (h.e.a.t.j_2.k()) {
                            requestManager = retriever.f(fragment.m().getApplicationContext());
                        } else {
                            d.l.a.h_2 childManager = fragment.l();
                            Context fragmentContext = fragment.m();
                            boolean fragmentVisible = false;
                            // Counts as visible only when fragment.C() is true, y is false, and
                            // its view G is attached to a window and VISIBLE.
                            if (fragment.C() && !fragment.y) {
                                View fragmentView = fragment.G;
                                if (fragmentView != null && fragmentView.getWindowToken() != null
                                        && fragment.G.getVisibility() == View.VISIBLE) {
                                    fragmentVisible = true;
                                }
                            }
                            requestManager = retriever.k(fragmentContext, childManager, fragment, fragmentVisible);
                        }
                    } else {
                        // No fragment contains the icon, so the activity itself is used.
                        requestManager = retriever.g(fragmentActivity);
                    }
                } else {
                    //向上查找图标所在的系统Fragment
                    retriever.g.clear();
                    // Same search as above, over framework fragments.
                    retriever.b(activity.getFragmentManager(), retriever.g);
                    View content = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (; !target.equals(content); target = (View) target.getParent()) {
                        fragment = retriever.g.getOrDefault(target, null);
                        if (fragment != null || !(target.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    if (fragment == null) {
                        requestManager = retriever.e(activity);
                    } else {
                        // A framework fragment with no activity throws here.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException(
                                    "You cannot start a load on a fragment before it is attached");
                        }
                        if (!h.e.a.t.j_2.k()) {
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.d(fragment.getActivity(), childFragmentManager,
                                    fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.f(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                // A context with no Activity falls back to the application context.
                requestManager = retriever.f(target.getContext().getApplicationContext());
            }
        }
        requestManager.p(info).G(holder.icon);
        holder.label.setText(label);
        return convertView;
    }
}
