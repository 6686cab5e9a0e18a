/*
 * Shows a list of recommended apps. The list merges entries bundled in the briviren.json asset
 * with a remote-config JSON chosen by the app language. Building happens on the io scheduler and
 * the result is delivered on the main thread. The RetryLoadingLayout switches between three
 * states: loading, an error with a retry button, and the RecyclerView content. Each row can open
 * an installed app or its market page. reload is the static entry point that runs loadApps again.
 */
package com.briviren.torderia.family;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.RetryLoadingLayout;

import app.family.RetryAction;
import app.family.ShortcutItem;
import app.family.SpacingDecoration;
import app.misc.AppHelper;
import app.remoteconfig.RemoteConfigs;
import app.settings.AppSettings;
import app.action.ActionHelper;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.CollectionUtils;
import app.lifecycle.SettingsBaseActivity;
import app.ui.display.CloseUtils;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 全家桶
 */
public class BrivirenAcivity extends SettingsBaseActivity {

    /**
     * Both views are filled by ButterKnife.bind in onCreate through the generated
     * BrivirenAcivity_ViewBinding.
     */
    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.retry_loading)
    public RetryLoadingLayout mRetryLoadingLayout;

    /**
     * parseApps dereferences gson, so gson must exist before the background callable runs;
     * loadApps creates it first.
     */
    public Gson gson;
    /**
     * Holds the current load so that a second call made while one is pending returns early.
     */
    public Disposable loadSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_briviren);
        ButterKnife.bind(this);
        // Tells the layout which view to hide while loading or failing and to show once data
        // arrives.
        mRetryLoadingLayout.setContentView(mRecyclerView);
        mRetryLoadingLayout.setCallback(new RetryAction(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 4dp converted to pixels for the spacing between rows.
        int spanPx = DensityUtils.dpToPxInt(4.0F);
        mRecyclerView.addItemDecoration(new SpacingDecoration(this, spanPx));
        // Called only after binding, because loadApps touches mRetryLoadingLayout right away.
        loadApps();

        ActionHelper.trackEvent("briviren_viewPage", null);
    }

    public static void reload(BrivirenAcivity activity) {
        activity.loadApps();
    }

    /**
     * Switches to the loading state, builds the app set in the callable below, then hands it to
     * showApps, or to showRetryLayout when the set is empty or the callable throws.
     */
    public final void loadApps() {
        // A load still running is left alone; a finished one is disposed, so retry can load again.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            return;
        }
        if (gson == null) {
            gson = new Gson();
        }
        //显示加载中
        RetryLoadingLayout retryLoadingLayout = mRetryLoadingLayout;
        retryLoadingLayout.setVisibility(View.VISIBLE);
        retryLoadingLayout.mLoadingView.setVisibility(View.VISIBLE);
        retryLoadingLayout.mErrorView.setVisibility(View.GONE);
        retryLoadingLayout.mRetryButton.setVisibility(View.GONE);
        View contentView = retryLoadingLayout.mContentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // Runs on Schedulers.io, so asset reading and JSON parsing stay off the main thread.
        loadSubscription = Single.fromCallable(new Callable<Set<ShortcutItem>>() {
            @Override
            public Set<ShortcutItem> call() throws Exception {
                // The asset list is read first but added after the remote list, so remote entries
                // lead.
                List<ShortcutItem> listFirst = readAssetApps(BrivirenAcivity.this);
                List<ShortcutItem> listLast = null;
                String language = AppSettings.getLanguage();
                // "auto" is resolved to the device locale before it is used as a config key.
                if ("auto".equals(language)) {
                    language = AppHelper.getLocaleLanguage(TouchApp.sAppContext);
                }
                String json ;
                if (language != null) {
                    // "pt-BR" becomes "pt_BR", giving key "briviren_apps_pt_BR", and any code
                    // starting with "ms", such as "ms_MY", collapses to "briviren_apps_ms".
                    language = language.replace("-", "_");
                    if (language.startsWith("ms")) {
                        language = "ms";
                    }
                    json =  RemoteConfigs.getString("briviren_apps_" + language);
                    //如果找不到对应语言的数据,加载英文的
                    if (json == null &&!"en".equals(language)){
                        json =  RemoteConfigs.getString("briviren_apps_en");
                    }

                }else {
                    //如果没有语言,加载英文的
                    json =  RemoteConfigs.getString("briviren_apps_en");
                }
                if (!TextUtils.isEmpty(json)) {
                    listLast = parseApps(json);
                }

                // Either list may be null here: no asset, no remote JSON, or a parse failure.
                final int sizeFirst = CollectionUtils.sizeOf(listFirst);
                final int sizeLast = CollectionUtils.sizeOf(listLast);
                Set<ShortcutItem> apps;
                if ((sizeFirst > 0 || sizeLast > 0)) {
                    //使用LinkedHashSet,保证顺序
                    apps = new LinkedHashSet<>(sizeFirst + sizeLast);
                    if (sizeLast > 0) {
                        for (ShortcutItem item : listLast) {
                            if (item != null) {
                                apps.add(item);
                            }
                        }
                    }
                    if (sizeFirst > 0) {
                        for (ShortcutItem item : listFirst) {
                            if (item != null) {
                                apps.add(item);
                            }
                        }
                    }
                    // Launchable apps get the localized "open" label; the others keep the
                    // buttonText from their JSON.
                    for (ShortcutItem item : apps) {
                        if (AppUtils.canLaunchApp(getApplicationContext(), item.packageName)) {
                            item.buttonText = getString(R.string.open);
                        }
                    }
                } else {
                    // An empty set reaches the success consumer and shows the retry layout.
                    apps = Collections.emptySet();
                }
                return apps;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The raw Consumer needs this cast back to the set the callable returns.
                Set<ShortcutItem> shortcutItems = (Set<ShortcutItem>) o;
                if (shortcutItems != null && !shortcutItems.isEmpty()) {
                    showApps(BrivirenAcivity.this, shortcutItems);
                } else {
                    showRetryLayout(BrivirenAcivity.this);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showRetryLayout(BrivirenAcivity.this);
            }
        });


    }

    /**
     * Builds a new adapter on every load, then shows the content and hides the loading and error
     * overlay.
     */
    public static void showApps(BrivirenAcivity activity, Set<ShortcutItem> shortcutItems) {
        List<ListItem> data = (List) ListItem.wrapCollection(shortcutItems);
        FamilyAdapter adapter = activity.new FamilyAdapter(data);
        adapter.clickEnabled = true;
        activity.mRecyclerView.setAdapter(adapter);
        RetryLoadingLayout retryLoadingLayout = activity.mRetryLoadingLayout;
        View contentView = retryLoadingLayout.mContentView;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        retryLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Error state: hides the spinner and content and shows the error text and retry button.
     */
    public static void showRetryLayout(BrivirenAcivity activity) {
        RetryLoadingLayout retryLoadingLayout = activity.mRetryLoadingLayout;
        retryLoadingLayout.setVisibility(View.VISIBLE);
        retryLoadingLayout.mLoadingView.setVisibility(View.GONE);
        retryLoadingLayout.mErrorView.setVisibility(View.VISIBLE);
        retryLoadingLayout.mRetryButton.setVisibility(View.VISIBLE);
        View contentView = retryLoadingLayout.mContentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * A row click always opens the market page, while the row's button opens the app when it can
     * be launched.
     */
    public class FamilyAdapter extends BaseRecyclerAdapter {
        public FamilyAdapter(List<ListItem> items) {
            super(items);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = BrivirenAcivity.this.getLayoutInflater().inflate(R.layout.item_family, parent, false);
            return new AppViewHolder(v);
        }


        @Override
        public void onItemClick(View view, int pos, Object data) {
            // The instanceof check skips null or non-ShortcutItem entries.
            Object item = getItem2(pos);
            if (item instanceof ShortcutItem) {
                IntentUtils.openMarketPage(view.getContext(), ((ShortcutItem) item).packageName);
            }
        }
    }

    public static class AppViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView title;
        public TextView summary;
        public TextView button;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(android.R.id.icon);
            title = itemView.findViewById(android.R.id.title);
            summary = itemView.findViewById(android.R.id.summary);
            button = itemView.findViewById(android.R.id.button1);
            // Only the button listens here; taps elsewhere on the row are handled by
            // FamilyAdapter.onItemClick.
            button.setOnClickListener(this);
        }

        @Override
        public void bind(Object item, int position) {
            // The cast is unchecked. A null item skips every update, so a recycled row keeps its
            // previous icon and text.
            ShortcutItem iconInfo = (ShortcutItem) item;
            setData(iconInfo);
            if (iconInfo != null) {
                Glide.with(getContext())
                        .load(iconInfo.icon)
                        .into(icon);
                title.setText(iconInfo.title);
                summary.setText(iconInfo.summary);
                button.setText(iconInfo.buttonText);
            }
        }

        @Override
        public void onClick(View v) {
            // canLaunchApp is checked again at click time, so an app installed after the list was
            // built opens directly even if its label still reads install.
            if (data != null) {
                String pkg = ((ShortcutItem) data).packageName;
                if (AppUtils.canLaunchApp(getContext(), pkg)) {
                    IntentUtils.launchPackage(getContext(), pkg);
                    ActionHelper.trackEvent("briviren_clickOpen", null);
                } else {
                    IntentUtils.openMarketPage(getContext(), pkg);
                    ActionHelper.trackEvent("briviren_clickInstall", null);
                }
            }
        }
    }

    /**
     * A missing asset or a read failure leaves jsonString null, which parseApps turns into a null
     * list.
     */
    public static List<ShortcutItem> readAssetApps(BrivirenAcivity activity) {
        String jsonString = null;
        AssetManager assets = activity.getAssets();
        if (assets != null) {
            InputStream in = null;
            try {
                in = assets.open("briviren.json");
                jsonString = CloseUtils.readString(in);
            } catch (IOException e) {
                // 读取失败时按无数据处理
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // 忽略关闭异常
                    }
                }
            }
        }
        return activity.parseApps(jsonString);
    }

    /**
     * Returns null for null input, malformed JSON, or the literal "null". An empty array "[]"
     * gives an empty list.
     */
    public final List<ShortcutItem> parseApps(String appJson) {
        List<ShortcutItem> datas = null;
        if (appJson != null) {
            Type type = new TypeToken<ArrayList<ShortcutItem>>() {
            }.getType();
            try {
                datas = (List<ShortcutItem>) gson.fromJson(appJson, type);
            } catch (JsonSyntaxException e) {
                // 解析失败时返回null
            }
        }
        return datas;
    }

}
