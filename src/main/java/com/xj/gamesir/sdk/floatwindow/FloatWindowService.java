/*
 * Bound service that keeps the floating overlay windows in step with whether the host app is in
 * the foreground. A Timer thread runs that check once a second. Every window change, whether it
 * comes from that poll or from the public open and close methods, is posted to a Handler on the
 * main thread, because MyWindowManager touches views and unsynchronised static fields. Clients
 * bind, call getService through MyBinder, and then open or close the big panel or the key-map
 * view. Unbinding removes all three windows, and destroying the service stops the timer.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {

	/**
	 * A service is constructed on the main thread, so this Handler posts to the main looper. Each
	 * MyWindowManager call in this class goes through it.
	 */
	private Handler handler = new Handler();
	private MyBinder binder = new MyBinder();
	private Timer timer;

	public class MyBinder extends Binder {
		public FloatWindowService getService() {
			return FloatWindowService.this;
		}
	}
		
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d(GamesirUtil.LOGTAG,"FloatWindowService onBind");

		if(binder != null)
			return binder;
		else
			return null;
	}

	/**
	 * Posting lets callers on any thread reach WindowManager safely. If the panel is already
	 * shown, createBigWindow does nothing, so repeated calls are harmless.
	 */
	public void openDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyWindowManager.createBigWindow(getApplicationContext());
			}
		});
	}

	public void closeDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyWindowManager.removeBigWindow(getApplicationContext());
			}
		});
	}

	public void openCustKeyMapView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyWindowManager.createKeyMapWindow(getApplicationContext());
			}
		});
	}

	public void closeCustKeyMapView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyWindowManager.removeKeyMapWindow(getApplicationContext());
			}
		});
	}

	@Override
	public void onCreate() {
		LogUtil.d(GamesirUtil.LOGTAG,"FloatWindowService onCreate");

		super.onCreate();
		if (timer == null) {
			timer = new Timer();
			// The first check runs immediately (delay 0) and then every 1000 ms. Because the rate
			// is fixed, runs delayed by a stalled thread are caught up back to back.
			timer.scheduleAtFixedRate(new WindowStateTask(), 0, 1000);
		}
	}

	/**
	 * Runs on the Timer thread and reads window state that changes only when posted runnables
	 * execute. Two polls can therefore both see no window and both post a create. The null check
	 * in createSmallWindow turns the second create into a no-op.
	 */
	class WindowStateTask extends TimerTask {
		@Override
		public void run() {
			//应用在前台且开启显示时创建悬浮图标
			if (!MyWindowManager.isWindowShowing() && FloatWindowConfig.displayConnectIcon && isAppForeground()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyWindowManager.createSmallWindow(getApplicationContext());
					}
				});
			}//手机开关掉悬浮图标
			else if (MyWindowManager.isWindowShowing() && !FloatWindowConfig.displayConnectIcon && isAppForeground()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyWindowManager.removeSmallWindow(getApplicationContext());
						MyWindowManager.removeBigWindow(getApplicationContext());
					}
				});
			}//手机桌面隐藏悬浮窗
			else if (MyWindowManager.isWindowShowing() && !isAppForeground()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyWindowManager.removeSmallWindow(getApplicationContext());
						MyWindowManager.removeBigWindow(getApplicationContext());
						MyWindowManager.removeKeyMapWindow(getApplicationContext());
					}
				});
			}
			
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d(GamesirUtil.LOGTAG,"FloatWindowService onUnbind  ");
		// Removal is posted to the main thread as well. It can run after unbind returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyWindowManager.removeSmallWindow(getApplicationContext());
				MyWindowManager.removeBigWindow(getApplicationContext());
				MyWindowManager.removeKeyMapWindow(getApplicationContext());
			}
		});
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(GamesirUtil.LOGTAG,"FloatWindowService onDestroy  ");
		// Cancelling stops future polls. Runnables already posted to the handler may still run
		// afterwards.
		timer.cancel();
		timer = null;
	}
	
	/**
	 * Below Lollipop, it compares the package of the top running task with this package. From
	 * Lollipop on, it looks for a process whose name equals the package name and checks its
	 * importance, so only the app's main process counts. Any exception, including an empty task
	 * list, yields false.
	 */
	private boolean isAppForeground() {
		boolean res = false;
		try {
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			// The first in the list of RunningTasks is always the foreground
			// task.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ActivityManager.RunningTaskInfo foregroundTaskInfo = am
						.getRunningTasks(1).get(0);
				ComponentName topActivity = foregroundTaskInfo.topActivity;
				if (topActivity != null
						&& this.getPackageName().equals(topActivity.getPackageName())) {
					return true;
				}
			}else{
				List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
				if(list != null) {
					for (ActivityManager.RunningAppProcessInfo app : list) {
						if (app.processName.equals(this.getPackageName())) {
							int s = app.importance;
							// IMPORTANCE_VISIBLE also counts, so an app that is partly covered is
							// still treated as in the foreground.
							if (s == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ||
									s == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								return true;
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
		}
		return res;
	}

}
