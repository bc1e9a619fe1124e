/*
 * Static registry for three overlay windows (a small floating icon, a status panel and a
 * full-screen key-map view) plus shared connection flags. Each create method builds its view and
 * layout params and adds them through one cached WindowManager. Each remove method removes the
 * view and nulls its field, so a non-null field means the view is currently added. All of these
 * methods touch views, which is why the service posts them to the main thread. The update methods
 * write text into the panel or refresh the icon, and do nothing while the target window is absent.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

public class MyWindowManager {

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView smallWindow;
	
	/**
	 * 大悬浮窗View的实例
	 */
	private static FloatWindowBigView bigWindow;

	private static CustomKeyMapView keyMapWindow;
	
	/**
	 * 小悬浮窗View的参数
	 */
	private static LayoutParams smallWindowParams;
	
	/**
	 * 大悬浮窗View的参数
	 */
	private static LayoutParams bigWindowParams;

	private static LayoutParams keyMapWindowParams;
	
	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager windowManager;
	
	private static ActivityManager mActivityManager;

	public static String conn_dev_name = "";
	public static boolean isBLEConnnected;
	public static boolean isSPPConnnected;
	public static boolean isHIDConnnected;
	public static boolean isUSBConnnected;

	public static boolean isHIDSupport=true;

	/**
	 * Returns true if any of the four transport flags is set; for example, only isUSBConnnected
	 * being true still gives true. Every call logs all four flags.
	 */
	public static boolean isHandleConnected(){
		LogUtil.d(GamesirUtil.LOGTAG,"--isHandleConnected--" +
				"ble = " + isBLEConnnected + " hid = " + isHIDConnnected + " spp = " + isSPPConnnected + " usb = " + isUSBConnnected);
		return (isBLEConnnected || isHIDConnnected || isSPPConnnected || isUSBConnnected);
	}

	/**
	 * 创建一个小悬浮窗。初始位置为屏幕的右部中间位置。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createSmallWindow(Context context) {
		LogUtil.d(GamesirUtil.LOGTAG,"createSmallWindow");
		
		WindowManager windowManager = getWindowManager(context);
		// Current display size in pixels, which reflects the orientation at the time of the call.
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		// A second call while the icon is shown does nothing.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context);

			// The params are built only once and reused after a remove. A later change to
			// ICON_LOCATION or to the screen size is therefore not applied when the icon is
			// recreated.
			if (smallWindowParams == null) {

				smallWindowParams = new LayoutParams();

				// API 19 to 23 use TYPE_TOAST. API 18 and below, and API 24 and up, use
				// TYPE_PHONE.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < 24)
					smallWindowParams.type = LayoutParams.TYPE_TOAST;
				else
					smallWindowParams.type = LayoutParams.TYPE_PHONE;
				
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// Touches outside the icon pass to the app below, and the overlay never takes key
				// focus, so the app keeps key and gamepad input.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;

				// With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner.
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				
				smallWindowParams.width = FloatWindowSmallView.viewWidth;
				smallWindowParams.height = FloatWindowSmallView.viewHeight;

				setWindowParamsXY(FloatWindowConfig.ICON_LOCATION, screenWidth, screenHeight);

			}
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}

	/**
	 * Writes into smallWindowParams, so it must run after those params exist. The view's own size
	 * is not subtracted. For example, on a 1920x1080 screen, position 7 gives x=960 and y=1080.
	 */
	public static void setWindowParamsXY(int pos,int screenWidth, int screenHeight){
		switch (pos){
			case FloatWindowConfig.ICON_LOCATION_TOP_LEFT:
				smallWindowParams.x = 0;
				smallWindowParams.y = 0;
				break;
			case FloatWindowConfig.ICON_LOCATION_TOP_CENTER:
				smallWindowParams.x = screenWidth/2;
				smallWindowParams.y = 0;
				break;
			case FloatWindowConfig.ICON_LOCATION_TOP_RIGHT:
				smallWindowParams.x = screenWidth;
				smallWindowParams.y = 0;
				break;
			case FloatWindowConfig.ICON_LOCATION_CENTER_LEFT:
				smallWindowParams.x = 0;
				smallWindowParams.y = screenHeight / 2;
				break;
			case FloatWindowConfig.ICON_LOCATION_CENTER_RIGHT:
				smallWindowParams.x = screenWidth;
				smallWindowParams.y = screenHeight / 2;
				break;
			case FloatWindowConfig.ICON_LOCATION_BOTTOM_LEFT:
				smallWindowParams.x = 0;
				smallWindowParams.y = screenHeight;
				break;
			case FloatWindowConfig.ICON_LOCATION_BOTTOM_CENTER:
				smallWindowParams.x = screenWidth/2;
				smallWindowParams.y = screenHeight;
				break;
			case FloatWindowConfig.ICON_LOCATION_BOTTOM_RIGHT:
				smallWindowParams.x = screenWidth;
				smallWindowParams.y = screenHeight;
				break;
			// Any unknown value falls back to centre-right, the same as position 5.
			default:
				smallWindowParams.x = screenWidth;
				smallWindowParams.y = screenHeight / 2;
				break;
		}

	}

	/**
	 * 将小悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeSmallWindow(Context context) {
		LogUtil.d(GamesirUtil.LOGTAG,"removeSmallWindow");
		
		// The null check makes repeated removes harmless and keeps removeView from being called
		// for a view that was never added.
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	/**
	 * 创建一个大悬浮窗。位置为屏幕正中间。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createBigWindow(Context context) {
		LogUtil.d(GamesirUtil.LOGTAG,"createBigWindow " + context);

		// If addView fails, for example because the system refuses the overlay, the error is
		// logged and bigWindow is reset to null so a later call can retry.
		try{
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context);

			// Unlike the icon's params, these are rebuilt on each creation, so the panel is
			// centred on the current screen size.
			bigWindowParams = new LayoutParams();

			// Centres the panel. With a screen width of 1080 and a viewWidth of 600, x = 540 - 300
			// = 240.
			bigWindowParams.x = screenWidth / 2 - FloatWindowBigView.viewWidth / 2;
			bigWindowParams.y = screenHeight / 2 - FloatWindowBigView.viewHeight / 2;

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < 24)
				bigWindowParams.type = LayoutParams.TYPE_TOAST;
			else
				bigWindowParams.type = LayoutParams.TYPE_PHONE;

			bigWindowParams.format = PixelFormat.RGBA_8888;

			bigWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_NOT_FOCUSABLE;

			bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;

			bigWindowParams.width = FloatWindowBigView.viewWidth;
			bigWindowParams.height = FloatWindowBigView.viewHeight;

			windowManager.addView(bigWindow, bigWindowParams);
		}
		}catch(Exception e){
			LogUtil.d(GamesirUtil.LOGTAG,"createBigWindow error  "+e.toString());
			bigWindow = null;
			e.printStackTrace();
		}
	}

	/**
	 * 将大悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeBigWindow(Context context) {
		LogUtil.d(GamesirUtil.LOGTAG,"removeBigWindow");
		
		if (bigWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(bigWindow);
			bigWindow = null;
		}
	}

	/**
	 * 创建按键映射悬浮窗，全屏显示。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createKeyMapWindow(Context context) {
		LogUtil.d(GamesirUtil.LOGTAG,"createKeyMapWindow " + context);

		try{
			WindowManager windowManager = getWindowManager(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			if (keyMapWindow == null) {
				keyMapWindow = new CustomKeyMapView(context);

				keyMapWindowParams = new LayoutParams();

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < 24)
					keyMapWindowParams.type = LayoutParams.TYPE_TOAST;
				else
					keyMapWindowParams.type = LayoutParams.TYPE_PHONE;

				keyMapWindowParams.format = PixelFormat.RGBA_8888;

				// FLAG_LAYOUT_IN_SCREEN lets the view cover the whole screen.
				// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE events while other touches
				// still pass through.
				keyMapWindowParams.flags= LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;

				keyMapWindowParams.gravity = Gravity.CENTER;

				keyMapWindowParams.width = LayoutParams.MATCH_PARENT;
				keyMapWindowParams.height = LayoutParams.MATCH_PARENT;

				//页面横屏显示
				keyMapWindowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

				windowManager.addView(keyMapWindow, keyMapWindowParams);
			}
		}catch(Exception e){
			LogUtil.d(GamesirUtil.LOGTAG,"createKeyMapWindow error  "+e.toString());
			// A failed add leaves the field null, so the service and later calls treat the key-map
			// view as absent.
			keyMapWindow = null;
			e.printStackTrace();
		}
	}

	public static void removeKeyMapWindow(Context context) {
		LogUtil.d(GamesirUtil.LOGTAG,"removeKeyMapWindow");

		if (keyMapWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(keyMapWindow);
			keyMapWindow = null;
		}
	}

	public static void updateConnLog(String log) {
		
		if (bigWindow != null) {
			// Each update looks up its TextView by a fixed id: 10001 HID, 10002 SPP, 10003 log,
			// 10004 BLE. These ids must match the ones the panel view assigns.
			TextView mTxtLog = (TextView) bigWindow.findViewById(10003);
			mTxtLog.setText(log);
		}
	}

	public static void updateSppStatus(String status) {

		if (bigWindow != null) {
			TextView mTxtSppStatus = (TextView) bigWindow.findViewById(10002);
			mTxtSppStatus.setText(status);
		}

	}

	public static void updateHidStatus(String status) {

		if (bigWindow != null) {
			TextView mTxtHidStatus = (TextView) bigWindow.findViewById(10001);
			mTxtHidStatus.setText(status);
		}

	}

	public static void updateBleStatus(String status) {

		if (bigWindow != null) {
			TextView mTxtBleStatus = (TextView) bigWindow.findViewById(10004);
			mTxtBleStatus.setText(status);
		}

	}

	public static void updateConnIcon() {

		if (smallWindow != null) {
			// Refreshes the icon image, for example after a connection flag changes. It does
			// nothing while the icon is not shown.
			smallWindow.setIconBitmap();
		}

	}

	/**
	 * 是否有悬浮窗(包括小悬浮窗和大悬浮窗)显示在屏幕上。
	 * 
	 * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
	 */
	public static boolean isWindowShowing() {
		// The key-map window is not counted, so the service poll ignores it.
		return smallWindow != null || bigWindow != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	public static WindowManager getWindowManager(Context context) {
		// Cached from the first context passed in. Callers pass the application context, so the
		// cache does not hold on to an Activity.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
	 * 
	 * @param context 可传入应用程序上下文。
	 * @return ActivityManager的实例。
	 */
	private static ActivityManager getActivityManager(Context context) {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

}
