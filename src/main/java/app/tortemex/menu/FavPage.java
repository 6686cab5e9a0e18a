/*
 * Floating panel with eight favorite slots; each shows a cached icon and, once assigned, launches
 * its component when tapped. A ViewAnimator swaps between the slot grid (editLayout) and a picker
 * (appsContainer). Empty slots and long-pressed assigned slots record themselves in editingLayout
 * and open the picker. The launcher app list is loaded once through AppListLoader on an io thread
 * and AppListLoadedConsumer on the main thread, then kept for later openings. Picking an entry
 * updates the slot, the preferences and AppIconCache, and between onAttach and onDetach every
 * IconPlaceholder event rebinds all slots.
 */
package app.tortemex.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.action.ActionHelper;
import app.event.FavItemClickEvent;
import app.lifecycle.PrefsStore;
import app.settings.AppSettings;
import app.ui.display.DensityUtils;
import app.ui.handlers.GestureActions;
import app.util.system.AppUtils;
import app.model.ResultHolder;
import app.favorite.AppIconCache;
import app.favorite.IconPlaceholder;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.fav.FavEditLayout;

import java.util.List;
import java.util.Map;

public class FavPage extends FloatPanelBase {
    /**
     * Stays null until the first load finishes; showAppList treats null as "not loaded yet" and
     * starts a load.
     */
    public List<ResolveInfo> appList;
    /**
     * Display label for each app, filled by AppListLoader and read by the adapter when it binds
     * each row.
     */
    public Map<ResolveInfo, String> appLabels;
    public FavAppAdapter appAdapter;
    public View appsBackView;
    public View appsContainer;
    public View appsLayout;
    public RecyclerView appsRecycler;
    public View editLayout;
    public FavEditLayout favItem1;
    public FavEditLayout favItem2;
    public FavEditLayout favItem3;
    public FavEditLayout favItem4;
    public FavEditLayout favItem5;
    public FavEditLayout favItem6;
    public FavEditLayout favItem7;
    public FavEditLayout favItem8;
    public ImageView backButton;

    /**
     * The slot being edited. The click and long-click listeners set it before opening the picker,
     * and FavAppAdapter.onClick writes the chosen app into it, so it must be set whenever the
     * picker is shown.
     */
    public FavEditLayout editingLayout;
    public View loadingView;
    public PackageManager packageManager;
    /**
     * Read once at construction. "auto" keeps each app's default label in the picker; any other
     * value selects the locale used for labels.
     */
    public String language;
    public ViewAnimator viewAnimator;
    public LayoutInflater inflater;

    public FavPage(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        language = AppSettings.getLanguage();
        // Inflated without a parent; the animator itself is the view that getView returns.
        viewAnimator = (ViewAnimator) inflater.inflate(R.layout.layout_fav, null);
        appsContainer = viewAnimator.findViewById(R.id.apps_container);
        editLayout = viewAnimator.findViewById(R.id.editlayout);
        favItem1 = viewAnimator.findViewById(R.id.item1);
        favItem2 = viewAnimator.findViewById(R.id.item2);
        favItem3 = viewAnimator.findViewById(R.id.item3);
        favItem4 = viewAnimator.findViewById(R.id.item4);
        favItem5 = viewAnimator.findViewById(R.id.item5);
        favItem6 = viewAnimator.findViewById(R.id.item6);
        favItem7 = viewAnimator.findViewById(R.id.item7);
        favItem8 = viewAnimator.findViewById(R.id.item8);
        backButton = viewAnimator.findViewById(R.id.item_back);

        appsLayout = viewAnimator.findViewById(R.id.apps_layout);
        appsRecycler = viewAnimator.findViewById(R.id.apps_recyclerview);
        // The picker grid has three columns; the 10 dp spacing below is converted to pixels before
        // it goes to SpacingDecoration.
        appsRecycler.setLayoutManager(new GridLayoutManager(this.context, 3));
        int pad = DensityUtils.dpToPxInt(10.0F);
        appsRecycler.addItemDecoration(new SpacingDecoration(this, pad));
        appsRecycler.setRecyclerListener(new ScrollForwarder(this));
        loadingView = viewAnimator.findViewById(R.id.loadingview);
        appsBackView = viewAnimator.findViewById(R.id.apps_back);
        appsBackView.setOnClickListener(clickListener);
        favItem1.setOnClickListener(clickListener);
        favItem2.setOnClickListener(clickListener);
        favItem3.setOnClickListener(clickListener);
        favItem4.setOnClickListener(clickListener);
        favItem5.setOnClickListener(clickListener);
        favItem6.setOnClickListener(clickListener);
        favItem7.setOnClickListener(clickListener);
        favItem8.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        favItem1.setOnLongClickListener(longClickListener);
        favItem2.setOnLongClickListener(longClickListener);
        favItem3.setOnLongClickListener(longClickListener);
        favItem4.setOnLongClickListener(longClickListener);
        favItem5.setOnLongClickListener(longClickListener);
        favItem6.setOnLongClickListener(longClickListener);
        favItem7.setOnLongClickListener(longClickListener);
        favItem8.setOnLongClickListener(longClickListener);
        // Slots are filled from AppIconCache only after all listeners are attached. A slot with no
        // cached component gets no tag_cn, so tapping it opens the picker.
        bindAllItems();
    }

    /**
     * Rebinds all eight slots when an IconPlaceholder arrives, so cache changes show up. The cache
     * is loaded off the main thread, so the rebind is moved to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCacheEvent(IconPlaceholder iconPlaceholder) {
        bindAllItems();
    }

    @Override // app.tortemex.menu.FloatPanelBase
    public View getView() {
        return viewAnimator;
    }

    @Override // app.tortemex.menu.FloatPanelBase
    public void onAttach() {
        // Pairs with onDetach. EventBus throws if the same subscriber is registered twice, so
        // attach and detach must alternate.
        EventBus.getDefault().register(this);
    }

    @Override // app.tortemex.menu.FloatPanelBase
    public void onDetach() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only slots that already hold a component (tag_cn) open the picker on a long press. Returning
     * true consumes the press in every case, so no click follows it.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            Object picked = view.getTag(R.id.tag_cn);
            if (picked != null) {
                FavPage.this.editingLayout = (FavEditLayout) view;
                showAppList(FavPage.this);
            }
            return true;
        }
    };

    /**
     * Routes taps. apps_back returns from the picker to the slots, and item_back posts a
     * ResultHolder carrying this page. An assigned slot launches its component, while an empty
     * slot becomes editingLayout and opens the picker.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (view.getId() == R.id.apps_back) {
                viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(editLayout));
            } else if (view.getId() == R.id.item_back) {
                EventBus.getDefault().post(new ResultHolder(FavPage.this));
            } else {
                ComponentName componentName = (ComponentName) view.getTag(R.id.tag_cn);
                if (componentName != null) {
                    shortcutSelected(view, componentName);
                } else {
                    editingLayout = (FavEditLayout) view;
                    FavPage.showAppList(FavPage.this);
                }
            }
        }

        // Launches first, then posts FavItemClickEvent (the panel closes), then logs "openFav" with the package name.
        private void shortcutSelected(View view, ComponentName componentName) {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            AppUtils.startIntentSafely(context, intent);
            EventBus.getDefault().post(new FavItemClickEvent());
            String pkg = componentName.getPackageName();
            Bundle bundle = new Bundle();
            bundle.putString("item_name", app.util.AppUtils.toStringSafe(pkg));
            ActionHelper.trackEvent("openFav", bundle);

        }
    };

    /**
     * Always switches to the picker at once. A call made while appList is null shows the loading
     * view and starts the async load; a call made after the list is loaded shows the cached list
     * directly.
     */
    public static void showAppList(FavPage favPage) {
        if (favPage.appList == null) {
            favPage.loadingView.setVisibility(View.VISIBLE);
            favPage.appsLayout.setVisibility(View.GONE);
            long currentTime = System.currentTimeMillis();
            // AppListLoader runs on an io thread, and both callbacks run on the main thread, where
            // the views are changed. The start time lets the success callback keep the loading
            // view up for at least 500 ms.
            Single.fromCallable(new AppListLoader(favPage)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppListLoadedConsumer(favPage, currentTime), new AppListErrorConsumer(favPage));
        } else {
            favPage.loadingView.setVisibility(View.GONE);
            favPage.appsLayout.setVisibility(View.VISIBLE);
        }
        ViewAnimator viewAnimator = favPage.viewAnimator;
        viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(favPage.appsContainer));
    }

    /**
     * Tags the slot with its index i (0 to 7), which the picker later reads to update
     * AppIconCache. A custom icon or component takes precedence over the cached one, and a null or
     * EMPTY_ICON/EMPTY_COMPONENT value leaves the view's current icon or tag untouched.
     */
    public final void initItem(FavEditLayout favEditLayout, int i) {
        Drawable icon;
        ComponentName componentName;
        favEditLayout.setTag(R.id.tag_index, i);
        AppIconCache cache = AppIconCache.getInstance();
        Drawable customIcon = cache.customIcons.get(i);
        if (customIcon != null) {
            icon = customIcon;
        } else {
            icon = cache.iconCache.get(i);
        }
        String iconLog = "initItem icon=" + icon;
        if (!(icon == null || icon == AppIconCache.EMPTY_ICON)) {
            favEditLayout.setIcon(icon);
        }
        AppIconCache cache1 = AppIconCache.Holder.INSTANCE;
        ComponentName componentName1 = cache1.customComponents.get(i);
        if (componentName1 != null) {
            componentName = componentName1;
        } else {
            componentName = cache1.componentCache.get(i);
        }
        String componentLog = "initItem cn=" + componentName;
        if (!(componentName == null || componentName == AppIconCache.EMPTY_COMPONENT)) {
            favEditLayout.setTag(R.id.tag_cn, componentName);
        }
    }

    /**
     * Slot n maps to cache index n-1; for example, favItem8 maps to index 7.
     */
    public final void bindAllItems() {
        initItem(this.favItem1, 0);
        initItem(this.favItem2, 1);
        initItem(this.favItem3, 2);
        initItem(this.favItem4, 3);
        initItem(this.favItem5, 4);
        initItem(this.favItem6, 5);
        initItem(this.favItem7, 6);
        initItem(this.favItem8, 7);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            labelView = view.findViewById(R.id.label);
        }
    }

    /**
     * Position 0 is the "none" row, and any position p above it shows appList.get(p - 1), so three
     * apps give four rows.
     */
    public class FavAppAdapter extends RecyclerView.Adapter<AppViewHolder> implements View.OnClickListener {
        public FavAppAdapter(SpacingDecoration spacingDecoration) {
        }

        // One extra entry at position 0 clears the slot
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return AppUtils.sizeOf(appList) + 1;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AppViewHolder(inflater.inflate(R.layout.item_fav, viewGroup, false));
        }

        /**
         * Returns to the slot grid first, then applies the choice to editingLayout. A null
         * tag_data marks the "none" row, which clears the slot instead.
         */
        @Override
        public void onClick(View view) {
            viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(editLayout));
            ResolveInfo info = (ResolveInfo) view.getTag(R.id.tag_data);
            // The index comes from the tag_index that initItem set on the slot.
            int index = (int) editingLayout.getTag(R.id.tag_index);
            if (info != null) {
                // The icon loads asynchronously through the Glide manager; the slot and the cache
                // receive it only when a non-null drawable arrives.
                GestureActions.getManager(viewAnimator.getContext().getApplicationContext()).asDrawable().load(info).into(new ImageViewTarget<Drawable>(editingLayout.getIconView()) {
                    @Override
                    public void setResource(Drawable drawable) {
                        if (drawable != null) {
                            editingLayout.setIcon(drawable);
                            AppIconCache.getInstance().setIcon(index, drawable);
                        }
                    }
                });
                // Saved in the "package/class" form that ComponentName.unflattenFromString reads
                // back; for example, package x.y with activity x.y.Main gives "x.y/x.y.Main".
                String flatName = info.activityInfo.packageName + "/" + info.activityInfo.name;
                // The slot's plain view tag is the preference key. The value is saved, and then
                // the PrefsStore and AppSettings listeners are told of the change.
                String key = editingLayout.getTag().toString();
                PrefsStore.prefs.edit().putString(key, flatName).apply();
                PrefsStore.notifyChanged(key, flatName);
                AppSettings.notifySettingChanged(key, flatName);
                ComponentName cn = ComponentName.unflattenFromString(flatName);
                AppIconCache.getInstance().setComponent(index, cn);
                // Setting tag_cn makes later taps on this slot launch the new component instead of
                // reopening the picker.
                editingLayout.setTag(R.id.tag_cn, cn);
                return;
            }
            // On the clearing path, the add icon comes back and the setting is nulled. tag_cn is
            // removed so the next tap reopens the picker, and both cache entries for the index are
            // reset.
            editingLayout.setIcon(R.drawable.dash_add_fav);
            AppSettings.putStringSetting(editingLayout.getTag().toString(), null);
            editingLayout.setTag(R.id.tag_cn, null);
            AppIconCache.getInstance().setIcon(index, null);
            AppIconCache.Holder.INSTANCE.setComponent(index, null);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
            // Every row shares the adapter as its click listener; each row's ResolveInfo travels
            // in tag_data.
            appViewHolder.itemView.setOnClickListener(this);
            if (i == 0) {
                // A recycled holder can come from either kind of row, so scale type, icon, label
                // and tag are set on both paths.
                appViewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                appViewHolder.iconView.setImageResource(R.drawable.dash_add_fav);
                appViewHolder.labelView.setText(R.string.fav_app_item_none);
                appViewHolder.itemView.setTag(R.id.tag_data, null);
                return;
            }
            appViewHolder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Shifted by one for the "none" row, so position 1 shows the first app.
            ResolveInfo info = appList.get(i - 1);
            appViewHolder.itemView.setTag(R.id.tag_data, info);
            appViewHolder.labelView.setText(appLabels.get(info));
            GestureActions.getManager(viewAnimator.getContext().getApplicationContext()).load(info).transition(DrawableTransitionOptions.withCrossFade()).into(appViewHolder.iconView);
        }
    }
}
