/*
 * Adapter that shows ResolveInfo entries as icon-and-label rows inflated from layoutRes, which
 * must contain views with ids android.R.id.icon and android.R.id.title. Each new row stores a
 * ViewHolder in its tag so recycled rows skip the view lookups; binding loads the label through
 * the package manager and hands the icon load to Glide.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.lifecycle.LayoutIds;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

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
        // A null list shows as empty.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so clicks are resolved by position, as AppPagerAdapter does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views are assumed to come from this adapter, since their tag is cast to
        // ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
            holder.label = (TextView) convertView.findViewById(android.R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResolveInfo info = apps.get(position);
        // The label is read again on each bind, on the thread calling getView.
        final CharSequence label = info.loadLabel(context.getPackageManager());
        //加载图标
        // Glide.with(View) picks the fragment or activity that holds the icon, or else the
        // application context.
        Glide.with(holder.icon).load(info).into(holder.icon);
        holder.label.setText(label);
        return convertView;
    }
}
