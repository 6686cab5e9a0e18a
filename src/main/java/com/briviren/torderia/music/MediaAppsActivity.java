/*
 * Lets the user choose which app supplies music. Candidate apps load on an io thread into a list
 * with one radio button per row. Picking a row saves it in MusicSettings, posts an AppEntry on
 * EventBus, logs an event and closes the screen. A String row is the automatic choice and needs
 * notification listener access first: the activity opens the guide, and onResume completes the
 * choice after the user returns. appLabelCache is a static map shared with the holders; it is
 * created in onCreate and cleared in onDestroy.
 */
package com.briviren.torderia.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.app.BeyondNotificationListener;
import com.briviren.torderia.app.NotificationListenerGuide;
import com.briviren.torderia.cn.R;

import app.ui.display.IntentUtils;
import app.lifecycle.SettingsBaseActivity;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.action.ActionHelper;
import app.music.ui.AppEntry;
import app.music.ui.AppListConsumer;
import app.music.ui.ErrorConsumer;
import app.music.ui.MediaAppsListenerAdapter;
import app.music.ui.MediaAppsLoader;
import app.music.ui.MusicSettings;
import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaAppsActivity extends SettingsBaseActivity {

	public static final String[] knownApps = {"com.alibaba.android.rimet", "org.geekbang.geekTime", "com.cool.volume.sound.booster", "com.huawei.fastapp", "com.lenovo.anyshare.gps", "com.ss.android.article.news", "com.tencent.weread", "cn.wps.moffice_eng", "com.camerasideas.trimmer", "com.btonape.motoeunlock"};

	public static final String[] musicPlayerApps = {"com.musicplayer.playermusic"};
	@BindView(android.R.id.list)
	public RecyclerView mRecyclerView;
	@BindView(R.id.loading)
	public View mLoadingView;
	/**
	 * Package of the current choice, compared with each row to decide which radio button is
	 * checked.
	 */
	public String selectedApp;
	/**
	 * Set only when the guide is opened for the automatic row; onResume reads and clears it.
	 */
	public boolean awaitingListenerGrant;
	public Disposable loadSubscription;
	/**
	 * Static so the static AppViewHolder can reach it; maps package name to label text.
	 */
	public static Map<String, String> appLabelCache;

	public static void launchFrom(Context context, String from) {
		Intent intent = new Intent(context, MediaAppsActivity.class);
		IntentUtils.startIntent(context, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_media_apps);
		// A fresh map on each create replaces anything an earlier instance left behind.
		appLabelCache = new HashMap<>();
		Intent args = getIntent();
		if (args != null) {
			selectedApp = args.getStringExtra("selected_app");
		}
		// With no "selected_app" extra, the saved choice is shown as selected.
		if (selectedApp == null) {
			selectedApp = MusicSettings.getMusicApp();
		}
		ButterKnife.bind(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Starts in the loading state, with the list hidden but still laid out.
		mRecyclerView.setVisibility(View.INVISIBLE);
		mLoadingView.setVisibility(View.VISIBLE);
		// Results arrive on the main thread. The subscription is kept so onDestroy can dispose it;
		// a load still running when the screen stops (home, the listener guide) shows on return.
		loadSubscription = io.reactivex.Single.fromCallable(new MediaAppsLoader(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppListConsumer(this), new ErrorConsumer(this));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadSubscription != null && !loadSubscription.isDisposed()) {
			loadSubscription.dispose();
		}
		if (appLabelCache != null) {
			appLabelCache.clear();
			appLabelCache = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (awaitingListenerGrant) {
			if (BeyondNotificationListener.isListenerEnabled(getApplicationContext())) {
				String packageName = "touch://auto";
				MusicSettings.setMusicApp(packageName);
				AppEntry appEntry = new AppEntry(packageName, null);
				EventBus.getDefault().post(appEntry);
				finish();
				Bundle args = new Bundle();
				args.putString("app", packageName);
				ActionHelper.logEvent("musicSelMusicApp", args);
			}
			awaitingListenerGrant = false;
		}
	}

	/**
	 * Asks for each listed package's launcher activity and keeps the first match, skipping
	 * packages that are not installed. It returns null only when the array is empty; with the
	 * single entry, the list holds 0 or 1 items.
	 */
	public static List<ResolveInfo> findMusicPlayerApps(MediaAppsActivity activity) {
		List<ResolveInfo> apps = null;
		if (musicPlayerApps.length > 0) {
			apps = new ArrayList<>(musicPlayerApps.length);
			PackageManager pm = activity.getPackageManager();
			for (String app : musicPlayerApps) {
				Intent it = new Intent(Intent.ACTION_MAIN);
				it.setPackage(app);
				it.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> info = pm.queryIntentActivities(it, PackageManager.GET_ACTIVITIES);
				if (info != null && !info.isEmpty()) {
					apps.add(info.get(0));
				}
			}
		}
		return apps;
	}


	public interface AppSelectListener {
		String getSelectedApp();
	}

	/**
	 * Inner class so it can read and change the activity's selectedApp; each holder gets a
	 * MediaAppsListenerAdapter built from this adapter.
	 */
	public class AppListAdapter extends BaseRecyclerAdapter {

		public AppListAdapter(List<ListItem> items) {
			super(items);
		}

		public String getSelectedApp() {
			return selectedApp;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.item_media_app, parent, false);
			return new AppViewHolder(MediaAppsActivity.this, view, new MediaAppsListenerAdapter(this));
		}

		@Override
		public void onItemClick(View view, int position, Object data) {
			String appName = null;
			ResolveInfo info = null;
			if (data instanceof ResolveInfo) {
				info = (ResolveInfo) data;
				appName = info.activityInfo == null ? null : info.activityInfo.packageName;
				// Picking a concrete app drops any pending return from the guide.
				awaitingListenerGrant = false;
			} else if (data instanceof String) {
				appName = (String) data;
				//自动选择音乐播放器需要开启通知栏监听权限
				if (!BeyondNotificationListener.isListenerEnabled(getApplicationContext())) {
					IntentUtils.startActivity(MediaAppsActivity.this, NotificationListenerGuide.class);
					awaitingListenerGrant = true;
					// Returns before anything is checked or saved; onResume finishes this choice.
					return;
				}
			}
			((RadioButton) view.findViewById(android.R.id.button1)).setChecked(true);
			if (items != null) {
				// uncheck the row of the previously selected app
				int selectedIndex = -1;
				for (int i = 0; i < items.size(); i++) {
					Object item = items.get(i).value;
					String packageName;
					if (item instanceof ResolveInfo) {
						ActivityInfo activityInfo = ((ResolveInfo) item).activityInfo;
						packageName = activityInfo == null ? null : activityInfo.packageName;
					} else if (item instanceof String) {
						packageName = (String) item;
					} else {
						packageName = null;
					}
					if (TextUtils.equals(packageName, selectedApp)) {
						selectedIndex = i;
						break;
					}
				}
				if (selectedIndex != -1) {
					// Returns null for rows not laid out; those are skipped, and bind sets their
					// state from selectedApp when they appear.
					AppViewHolder holder = (AppViewHolder) mRecyclerView.findViewHolderForAdapterPosition(selectedIndex);
					if (holder != null) {
						holder.radioButton.setChecked(false);
					}
				}
			}
			// A null appName, such as a ResolveInfo without activityInfo, clears the selection but
			// saves and posts nothing; the screen still closes.
			selectedApp = appName;
			if (appName != null) {
				MusicSettings.setMusicApp(appName);
				final AppEntry appEntry = new AppEntry(appName, info);
				EventBus.getDefault().post(appEntry);
				Bundle args = new Bundle();
				args.putString("app", appName);
				ActionHelper.logEvent("musicSelMusicApp", args);
			}
			finish();
		}
	}


	/**
	 * Static holder that reaches the selection only through AppSelectListener.
	 */
	public static class AppViewHolder extends BaseViewHolder<Object> {

		public ImageView iconView;
		public TextView titleView;
		public RadioButton radioButton;

		public AppSelectListener listener;

		public AppViewHolder(Activity activity, View itemView, AppSelectListener listener) {
			super(itemView);
			new WeakReference<>(activity);
			this.listener = listener;
			iconView = itemView.findViewById(android.R.id.icon);
			titleView = itemView.findViewById(android.R.id.title);
			radioButton = itemView.findViewById(android.R.id.button1);
		}

		@Override
		public void bind(Object data, int position) {
			this.data = data;
			CharSequence title = null;
			String appName = null;
			if (data instanceof ResolveInfo) {
				ResolveInfo info = (ResolveInfo) data;
				appName = info.activityInfo == null ? null : info.activityInfo.packageName;
				// Recreated if onDestroy has already nulled the map while rows are still binding.
				if (appLabelCache == null) {
					appLabelCache = new HashMap<>();
				}
				if (appName != null) {
					title = appLabelCache.get(appName);

				}
				if (title == null) {
					// loadLabel queries the package manager, so the text is cached for later binds
					// of the same package.
					title = info.loadLabel(getContext().getPackageManager());
					if (title != null && appName != null) {
						appLabelCache.put(appName, title.toString());
					}
				}
				titleView.setText(title);
				Glide.with(getContext()).load(info).into(iconView);
			} else if (data instanceof String) {
				appName = (String) data;
				title = appName;
				// The automatic row shows a localized label and a fixed icon, not its package
				// string.
				titleView.setText(getString2(R.string.lang_auto));
				iconView.setImageResource(R.drawable.ic_music_auto);
			}
			// Sets both states so a recycled holder never keeps an old check mark.
			if (appName != null && appName.equals(listener.getSelectedApp())) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
		}
	}

}
