/*
 * Keeps a long-running service that can post a foreground notification when the show-notification
 * setting is on. The notification holds up to two rows of shortcut buttons built from
 * ItemLists.getNcItems. Each button's PendingIntent restarts this same service with action
 * click_nt_item and the item's action id, and onStartCommand runs that action and logs a tracking
 * event. A ContentObserver on ConfigProvider URIs and a playback listener rebuild the notification
 * when relevant settings or the playback state change. ensureRunning starts the service unless a
 * foreground instance is found. When a direct start is not attempted, it goes through
 * ServiceActivity instead.
 */
package com.briviren.torderia.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.config.ConfigProvider;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.lifecycle.ActivityTracker;
import app.lifecycle.PrefsStore;
import app.boost.ui.BoostNoticeConfig;
import app.action.ActionHelper;
import app.chooser.MenuItem2;
import app.chooser.ItemLists;
import app.music.ui.PlaybackController;
import app.settings.AppSettings;
import app.ads.RemoteConfig;
import app.ui.display.BitmapUtils;
import torderia.service.NotificationChannels;
import app.util.AppUtils;
import app.launch.ActivityLauncher;

import java.util.List;

public class TouchService extends Service
{
	/**
	 * Created lazily by getObserver so registration and unregistration use the same instance.
	 */
	public ContentObserver observer;

	/**
	 * Scans up to 100 running services for a foreground TouchService; an instance that runs
	 * without being in the foreground counts as not running, so it gets another start.
	 */
	public static void ensureRunning(Context context) {
		ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean running=false;
		if(am!=null){
			List<ActivityManager.RunningServiceInfo> services=am.getRunningServices(100);
			if(services!=null){
				for(ActivityManager.RunningServiceInfo info:services){
					if(info!=null&&info.foreground){
						ComponentName service=info.service;
						if(service!=null&&service.getClassName().equals(TouchService.class.getName())){
							running=true;
							break;
						}
					}
				}
			}
		}
		if (!running) {
			Intent intent=new Intent(context,TouchService.class);
			int sdk=Build.VERSION.SDK_INT;
			// From O on, a background app has to start the service through an activity
			if (sdk<26||ActivityTracker.Holder.INSTANCE.activeCount.get()>0){
				// Start failures are swallowed silently.
				try{
					context.startService(intent);
				}catch (Throwable e){

				}
			}else{
				// The real service intent travels in the "service" extra of the launched activity.
				Intent activityIntent=new Intent(context, ServiceActivity.class);
				activityIntent.putExtra("service",intent);
				ActivityLauncher.launch(context,activityIntent);
			}
		}
	}

	public static void start(Context context) {
		ensureRunning(context);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}



	@Override
	public void onCreate() {
		super.onCreate();
		Context context=getApplicationContext();
		NotificationManagerCompat notifier=NotificationManagerCompat.from(context);
		// Snapshot of the setting; handleSettingChange keeps it in step afterwards.
		ncEnabled=AppSettings.isShowNotification();
		// notifyForDescendants is true, so changes under any sub-path of contentUri reach the
		// observer.
		getApplicationContext().getContentResolver().registerContentObserver(ConfigProvider.contentUri,true,getObserver());
		PlaybackController controller= PlaybackController.Holder.INSTANCE;
		controller.addListener(stateListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(getObserver());
		stopForeground(true);
		PlaybackController.Holder.INSTANCE.removeListener(stateListener);
	}

	/**
	 * Rebuilding on playback changes is what switches a type 42 item between its play and pause
	 * icons.
	 */
	public PlaybackController.NoOpPlaybackListener stateListener=new PlaybackController.NoOpPlaybackListener(){
		@Override
		public void onPlaybackStateChanged2() {
			if(ncEnabled){
				refreshNotification();
			}
		}
	};


	public boolean ncEnabled;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			if(ncEnabled){
				// The notification is built on the first start only; later starts rely on the
				// listeners to refresh it.
				if(!foregroundShown){
					refreshNotification();
				}
			}
			String action=intent.getAction();
			if("click_nt_item".equals(action)){
				int actionId=intent.getIntExtra("action_id",0);
				// Closing system dialogs is skipped for these six action ids; every other click
				// first asks the system to close the notification shade.
				if(actionId!=11&&actionId!=39&&actionId!=19&&actionId!=20
						&&actionId!=35&&actionId!=36){
					sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
				}
				// "params" is only present for type 38 items, so it is null for all others.
				AppUtils.handleAction(actionId,7,intent.getStringExtra("params"));
				Bundle params=new Bundle();
				params.putString("item_id",String.valueOf(actionId));
				ActionHelper.trackEvent("ntClick",params);
				app.util.system.AppUtils.logActiveAction(2);
			}
		}
		// START_STICKY restarts use a null intent, which skips all of the above, so no
		// notification is posted until a listener triggers a refresh.
		return START_STICKY;
	}

	public boolean foregroundShown;
	public final void refreshNotification(){
		// Leaves the notification untouched while ActionHelper.isGuideNotShown() returns true.
		if(ActionHelper.isGuideNotShown()){
			return;
		}
		Notification n= null;
		// If building throws, the current notification stays as it is.
		try {
			n = buildNotification();
		} catch (Exception e) {
			return;
		}
		if(n!=null){
			// stopForeground(false) keeps the old notification while startForeground with the same
			// id 1234 replaces it. A null result (no items) removes it entirely.
			stopForeground(false);
			startForeground(1234,n);
			foregroundShown=true;
		}else{
			stopForeground(true);
		}
	}



	/**
	 * Incremented for every button so each PendingIntent has its own request code. Extras are not
	 * part of PendingIntent matching, so with one shared code and FLAG_UPDATE_CURRENT every button
	 * would fire the last item's action id.
	 */
	public static int requestCode=1;

	public final Notification buildNotification(){
		List<MenuItem2> items=ItemLists.getNcItems();
		int count= app.util.system.AppUtils.sizeOf(items);
		RemoteViews remoteViews=null;
		// The first five items go in row1 and the rest in row2. For example, 7 items give row1
		// indexes 0–4 and a visible row2 with 5 and 6, while 4 items leave row2 hidden. A null or
		// empty list yields no notification.
		if(items!=null&&!items.isEmpty()){
			int count2=items.size();
			remoteViews=new RemoteViews(getPackageName(), R.layout.nc);
			remoteViews.removeAllViews(R.id.row1);
			remoteViews.removeAllViews(R.id.row2);
			int row1=Math.min(5,count2);
			boolean showItemLabel= PrefsStore.getBooleanPref("nc_show_item_label", true);
			for(int i=0;i<row1;i++){
				MenuItem2 item=items.get(i);
				remoteViews.addView(R.id.row1, buildItemView(item,showItemLabel));
			}
			if(row1>=count2){
				remoteViews.setViewVisibility(R.id.row2, View.GONE);
			}else{
				remoteViews.setViewVisibility(R.id.row2, View.VISIBLE);
			}
			for(int i=row1;i<count2;i++){
				MenuItem2 item=items.get(i);
				remoteViews.addView(R.id.row2, buildItemView(item,showItemLabel));
			}
		}

		if(remoteViews==null){
			return null;
		}

		NotificationCompat.Builder builder= NotificationChannels.buildNotification(this,true);
		builder.setAutoCancel(false);
		// MediaStyle is applied when there are more than five items or the API level is above 23.
		if(count>5||Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
			builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
		}

		builder.setSmallIcon(R.drawable.ic_nc_small);
		builder.setCustomContentView(remoteViews);
		// The same views serve both the collapsed and expanded layouts.
		builder.setCustomBigContentView(remoteViews);

		builder.setContentTitle(getString(R.string.app_name));
		builder.setVisibility(-1);

		return builder.build();
	}

	public final RemoteViews buildItemView(MenuItem2 item,boolean needTitle){
		Intent intent=new Intent(this,TouchService.class);
		intent.setAction("click_nt_item");
		intent.putExtra("action_id",item.actionId);
		// For type 38, component holds a flattened ComponentName. It is forwarded with the click and
		// supplies that activity's icon and label. Without params, the item's own resources are
		// used.
		if(item.type== 38) {
			intent.putExtra("params", item.component);
		}
		RemoteViews views;
		if(item.type==38){
			views=new RemoteViews(getPackageName(), R.layout.item_nt_app);
			// The icon is set only when it is a BitmapDrawable. A missing activity throws
			// NameNotFoundException, which is ignored, so the layout's default icon and title
			// remain.
			if(item.component!=null){
				String componentString=item.component;
				ComponentName componentName= ComponentName.unflattenFromString(componentString);
				PackageManager pm=getPackageManager();
				try {
					Drawable icon=pm.getActivityIcon(componentName);
					if(icon instanceof BitmapDrawable){
						Bitmap bitmap=((BitmapDrawable) icon).getBitmap();
						views.setImageViewBitmap(android.R.id.icon,bitmap);
					}
					ActivityInfo ai=pm.getActivityInfo(componentName,0);
					if(ai!=null){
						CharSequence label=ai.loadLabel(pm);
						views.setTextViewText(android.R.id.title,label);
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}else{
				views.setImageViewResource(android.R.id.icon, item.iconRes);
				views.setTextViewText(android.R.id.title,getString(item.titleRes));
			}
		}else{
			views = new RemoteViews(getPackageName(), R.layout.item_nt);
			boolean iconSet =false;
			int iconTint=PrefsStore.getIntPref("nc_icon_tint",-15431555);
			// From API 23 the tint goes on an Icon. Before that only bitmap drawables get tinted,
			// and other drawables fall back to the untinted resource below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Icon icon=Icon.createWithResource(getApplicationContext(),getItemIcon(item));
				icon.setTint(iconTint);
				views.setImageViewIcon(android.R.id.icon,icon);
				iconSet=true;
			}else{
				Drawable icon=getResources().getDrawable(getItemIcon(item),null);
				if(icon instanceof BitmapDrawable){
					Bitmap bitmap=((BitmapDrawable) icon).getBitmap();
					bitmap=BitmapUtils.tint(bitmap,iconTint);
					views.setImageViewBitmap(android.R.id.icon,bitmap);
					iconSet=true;
				}
			}

			if(!iconSet){
				views.setImageViewResource(android.R.id.icon, getItemIcon(item));
			}

			views.setTextViewText(android.R.id.title,getString(item.titleRes));
		}
		// Label visibility follows the nc_show_item_label preference read once per build.
		if(needTitle){
			views.setViewVisibility(android.R.id.title, View.VISIBLE);
		}else{
			views.setViewVisibility(android.R.id.title, View.GONE);
		}

		PendingIntent pendingIntent=PendingIntent.getService(this,++requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.item_root,pendingIntent);

		// The unread dot is only ever turned on here. For type 31 it also needs the boost notice
		// enabled and no recent boost, and its remote flag defaults to on (1). For type 39 the
		// remote flag defaults to off (0).
		if(item.type== 31){
			if(BoostNoticeConfig.isNoticeEnabled()&&!BoostNoticeConfig.wasRecentlyBoosted()&&0!=RemoteConfig.getInt("nc_boost_red_point",1)){
				views.setViewVisibility(R.id.unread,View.VISIBLE);
			}
		}else if(item.type==39){
			if(0!=RemoteConfig.getInt("nc_red_point",0)){
				views.setViewVisibility(R.id.unread,View.VISIBLE);
			}
		}
		return views;
	}

	/**
	 * Type 42 items show pause while playing and play otherwise; all others use their own icon.
	 */
	public final int getItemIcon(MenuItem2 item){
		if(item.type==42){
			PlaybackController controller=PlaybackController.Holder.INSTANCE;
			return controller.isPlaying()?R.drawable.menu_pause:R.drawable.menu_play;
		}
		return item.iconRes;
	}

	public final ContentObserver getObserver(){
		if(observer==null){
			observer=new ContentObserver(new Handler(Looper.getMainLooper())) {
				@Override
				public void onChange(boolean selfChange, Uri uri) {
					// URIs under removeUri are ignored. Others need at least two path segments, so
					// a path like /nc_items/x yields key nc_items and value x.
					if(!uri.toString().startsWith(ConfigProvider.removeUri.toString())) {
						List<String> segments=uri.getPathSegments();
						if(segments!=null&&segments.size()>=2) {
							String key = segments.get(0);
							String value = segments.get(1);
							TouchService.onSettingChanged(TouchService.this, key, value);
						}
					}
				}
			};
		}
		return observer;
	}

	/**
	 * Only the key is used; the value is ignored.
	 */
	public static void onSettingChanged(TouchService service, String key, Object value){
		service.handleSettingChange(key);
	}

	public final void handleSettingChange(String key){
		// Acts only when the setting actually flipped. Turning it on posts the notification and
		// turning it off removes it, while the service keeps running.
		if("show_nc".equals(key)){
			if(AppSettings.isShowNotification()!=ncEnabled){
				// The assignment inside the condition updates ncEnabled before choosing the
				// branch.
				if(ncEnabled =AppSettings.isShowNotification()){
					refreshNotification();
				}else {
					stopForeground(true);
				}
			}
		}else if("boost_last_time".equals(key)||"boost_notice_enabled".equals(key)||"nc_items".equals(key)
		||"nc_icon_tint".equals(key)||"nc_show_item_label".equals(key)){
			// These keys all affect the notification's content, so it is rebuilt only when it is
			// enabled.
			if(ncEnabled){
				refreshNotification();
			}
		}
	}
}
