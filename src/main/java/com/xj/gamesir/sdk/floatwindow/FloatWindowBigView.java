/*
 * Builds, entirely in code, an expanded floating panel for choosing how a Bluetooth controller
 * connects. The panel has a top row of four equal tiles (BLE labelled GCM, HID, SPP, and hide), a
 * divider, and a bottom row with a status hint and two small icon buttons. The constructor opens
 * six PNG assets and turns them into icons through the three conversion helpers. It then wires
 * click listeners that call BluetoothInstance to connect or disconnect each mode and
 * MyWindowManager to swap windows, and finally starts Bluetooth initialization. Connection state
 * lives in static flags on MyWindowManager, and updateConnectTexts reads them to set each tile's
 * label and the hint line.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.HidConncetUtil;
import com.xj.gamesir.sdk.bluetooth.InputDeviceUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A vertical LinearLayout whose whole child tree is created in the constructor; no XML layout is
 * inflated.
 */
public class FloatWindowBigView extends LinearLayout {

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;

	/**
	 * Static and shared by all instances: each construction overwrites it with the caller's
	 * context, not the application context fetched later in the constructor.
	 */
	public static Context mContext;
	/**
	 * Source of the six PNG icons opened at the start of the constructor; it is not used after
	 * construction.
	 */
	private AssetManager assetManager;

	/**
	 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before the int
	 * cast. At density 2.0, 360 dp gives 720.5, which becomes 720 px. For negative input the cast
	 * truncates toward zero, so -5 dp gives (int)(-9.5) = -9 px.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 大悬浮窗View的构造函数，在这里风格化布局
	 */
	public FloatWindowBigView(final Context context) {
		super(context);
		// Set before anything else so static readers of mContext see this instance's context once
		// construction begins.
		mContext = context;
		assetManager = context.getAssets();

		// The root is 360 x 150 dp, which is 720 x 300 px at density 2.0; these params are later
		// copied into viewWidth and viewHeight.
		int width = dip2px(context,360);
		int height = dip2px(context,150);
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutParams rootParams = new LayoutParams(width,height);

		// Declared outside the try so the cleanup after it can close them; a stream left null
		// because an earlier open threw is skipped by that cleanup's catch.
		InputStream inputStream_App_Button = null;
		InputStream inputStream_Coupon = null;
		InputStream inputStream_Lock = null;
		InputStream inputStream_Refill = null;
		InputStream inputStream_Travel = null;
		InputStream inputStream_Simulation = null;
		
		try
		{
			// All six opens run before any view is built, so a missing asset throws straight to
			// the catch and the panel gets no children. The stream names do not match where the
			// images go: the hid image goes to the HID tile, the spp image to the SPP tile, the
			// help image to the BLE tile, the hide image to the hide tile, and the last two images
			// to the bottom-row buttons.
			inputStream_App_Button = assetManager.open("gamesir_conn_hid.png");
			inputStream_Coupon = assetManager.open("gamesir_conn_spp.png");
			inputStream_Lock = assetManager.open("gamesir_conn_help.png");
			inputStream_Refill = assetManager.open("gamesir_conn_hide.png");
			inputStream_Travel = assetManager.open("gamesir_bluetoothsetting.png");
			inputStream_Simulation = assetManager.open("gamesir_CustonKey.png");

			this.setLayoutParams(rootParams);
			// The corner radius of 20 is in raw pixels, while the stroke width is 1 dp converted
			// through dip2px.
			GradientDrawable background = new GradientDrawable();
			background.setShape(GradientDrawable.RECTANGLE);
			background.setColor(Color.parseColor("#C0211b1a"));
			background.setCornerRadius(20);
			background.setStroke(dip2px(context,1), Color.parseColor("#FFEBEBEB"));
			this.setBackground(background);

			LinearLayout modeLayout = new LinearLayout(context);
			// The top row is 100 dp tall and horizontal; it holds the four weighted tiles with 1
			// dp dividers between them.
			int modeHeight = dip2px(context,100);
			LayoutParams modeParams = new LayoutParams(LayoutParams.MATCH_PARENT,modeHeight);
			modeLayout.setOrientation(LinearLayout.HORIZONTAL);
			modeLayout.setGravity(Gravity.CENTER);

			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
			// bottom-left, so only the top-left corner is rounded, by 20 px. This drawable goes to
			// the leftmost tile and follows the root's rounded corner.
			float floats[] = new float[8];
			floats[0] = 20;
			floats[1] = 20;
			floats[2] = 0;
			floats[3] = 0;
			floats[4] = 0;
			floats[5] = 0;
			floats[6] = 0;
			floats[7] = 0;
			drawable.setCornerRadii(floats);
			drawable.setColor(Color.parseColor("#FFFD8900"));

			// A plain rectangle for the two middle tiles, which touch neither outer corner.
			GradientDrawable drawable_normal = new GradientDrawable();
			drawable_normal.setShape(GradientDrawable.RECTANGLE);
			drawable_normal.setColor(Color.parseColor("#FFFD8900"));

			GradientDrawable drawable_recommend = new GradientDrawable();
			drawable_recommend.setShape(GradientDrawable.RECTANGLE);

			// The same pair layout, with only the top-right corner rounded, for the rightmost
			// (hide) tile.
			float m_floats_recommend[] = new float[8];
			m_floats_recommend[0] = 0;
			m_floats_recommend[1] = 0;
			m_floats_recommend[2] = 20;
			m_floats_recommend[3] = 20;
			m_floats_recommend[4] = 0;
			m_floats_recommend[5] = 0;
			m_floats_recommend[6] = 0;
			m_floats_recommend[7] = 0;
			drawable_recommend.setCornerRadii(m_floats_recommend);
			drawable_recommend.setColor(Color.parseColor("#FFFD8900"));

			// Only pressed, focused and selected states are registered, with no default entry. An
			// idle tile therefore draws nothing and the root's dark background shows through; the
			// orange fill appears only in those states.
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(View.PRESSED_STATE_SET,drawable);
			stateListDrawable.addState(View.FOCUSED_STATE_SET,drawable);
			stateListDrawable.addState(View.SELECTED_STATE_SET,drawable);

			StateListDrawable stateListDrawable_Normal = new StateListDrawable();
			stateListDrawable_Normal.addState(View.PRESSED_STATE_SET,drawable_normal);
			stateListDrawable_Normal.addState(View.FOCUSED_STATE_SET,drawable_normal);
			stateListDrawable_Normal.addState(View.SELECTED_STATE_SET,drawable_normal);

			// Reuses the same drawable_normal instance as the list above, so the HID and SPP tiles
			// share one highlight drawable.
			StateListDrawable stateListDrawable_Lock = new StateListDrawable();
			stateListDrawable_Lock.addState(View.PRESSED_STATE_SET,drawable_normal);
			stateListDrawable_Lock.addState(View.FOCUSED_STATE_SET,drawable_normal);
			stateListDrawable_Lock.addState(View.SELECTED_STATE_SET,drawable_normal);

			StateListDrawable stateListDrawable_Recommend = new StateListDrawable();
			stateListDrawable_Recommend.addState(View.PRESSED_STATE_SET,drawable_recommend);
			stateListDrawable_Recommend.addState(View.FOCUSED_STATE_SET,drawable_recommend);
			stateListDrawable_Recommend.addState(View.SELECTED_STATE_SET,drawable_recommend);

			LinearLayout layStart = new LinearLayout(context);
			// A width of 0 with weight 1 makes the four tiles share the row width equally after
			// the fixed 1 dp dividers are laid out.
			LayoutParams lParams = new LayoutParams(0,LayoutParams.MATCH_PARENT);
			lParams.weight = 1;
			layStart.setGravity(Gravity.CENTER);
			layStart.setClickable(true);
			layStart.setOrientation(LinearLayout.VERTICAL);
			layStart.setBackground(stateListDrawable);

			final TextView txtStart = new TextView(context);
			LayoutParams paramText1 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			txtStart.setTextColor(Color.WHITE);
			txtStart.setId(10004);
			txtStart.setText("连接");
			txtStart.setGravity(Gravity.CENTER);

			ImageView imageView = new ImageView(context);

			// Every tile icon uses this 60 x 40 dp size.
			int HidIconWidth = dip2px(context,60);
			int HidIconHeight = dip2px(context,40);

			LayoutParams lParams_IV_App_Button = new LayoutParams(HidIconWidth, HidIconHeight);

			imageView.setBackground(inputStream2Drawable(inputStream_Lock));

			// Without the BLE feature the tile is disabled, so the View consumes taps without
			// calling its click listener, and the label shows 不支持GCM. With BLE the tile gets the
			// 推荐 badge instead.
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				layStart.setEnabled(false);
				layStart.setGravity(Gravity.CENTER);
				txtStart.setText("不支持GCM");
			} else {
				TextView recommend = new TextView(context);
				LayoutParams recommendParams = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				recommendParams.gravity = Gravity.RIGHT|Gravity.TOP;

				recommendParams.rightMargin = dip2px(context,8);
				recommendParams.topMargin = dip2px(context,8);
				// The negative bottom margin pulls the icon up under the badge. At density 2.0
				// this is -9 px.
				recommendParams.bottomMargin = dip2px(context,-5);

				recommend.setTextColor(Color.WHITE);
				recommend.setText("推荐");
				recommend.setTextSize(10);
				// Padding and the 20 corner radius below are raw pixels; the text size of 10 is in
				// sp.
				recommend.setPadding(15, 3, 15, 3);

				GradientDrawable bg = new GradientDrawable();
				bg.setShape(GradientDrawable.RECTANGLE);
				bg.setColor(Color.parseColor("#C0FF0000"));
				bg.setCornerRadius(20);

				recommend.setBackground(bg);

				// Horizontal-only gravity stacks the badge, icon and label from the top instead of
				// centering them vertically, which leaves room for the badge.
				layStart.setGravity(Gravity.CENTER_HORIZONTAL);

				layStart.addView(recommend,recommendParams);
			}

			layStart.addView(imageView,lParams_IV_App_Button);
			layStart.addView(txtStart, paramText1);

			LinearLayout layCoupon = new LinearLayout(context);
			LayoutParams lParams_RL_Coupon = new LayoutParams(0,LayoutParams.MATCH_PARENT);
			lParams_RL_Coupon.weight = 1;
			// This condition is the exact negation of the badge condition below, so the HID tile
			// uses CENTER_HORIZONTAL only when it actually gets a badge.
			if (context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) || !FloatWindowConfig.getRecommendHID() || !MyWindowManager.isHIDSupport) {
				layCoupon.setGravity(Gravity.CENTER);
			} else {
				layCoupon.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			layCoupon.setClickable(true);
			layCoupon.setOrientation(LinearLayout.VERTICAL);

			layCoupon.setBackground(stateListDrawable_Normal);

			final TextView txtCoupon = new TextView(context);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			txtCoupon.setTextColor(Color.WHITE);
			txtCoupon.setId(10001);
			txtCoupon.setText("连接");
			txtCoupon.setGravity(Gravity.CENTER);

			ImageView imageView_Coupon = new ImageView(context);

			LayoutParams lParams_IV_App_Button_Coupon = new LayoutParams(HidIconWidth, HidIconHeight);

			imageView_Coupon.setBackground(inputStream2Drawable(inputStream_App_Button));

			// The three badge conditions exclude one another, so at most one tile is marked. BLE
			// present marks the BLE tile. No BLE with HID recommended and supported marks the HID
			// tile. No BLE and no HID support marks the SPP tile. No BLE with HID supported but
			// not recommended marks none.
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) && (FloatWindowConfig.getRecommendHID() && MyWindowManager.isHIDSupport)) {

				TextView recommend = new TextView(context);
				LayoutParams recommendParams = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				recommendParams.gravity = Gravity.RIGHT|Gravity.TOP;

				recommendParams.rightMargin = dip2px(context,8);
				recommendParams.topMargin = dip2px(context,8);
				recommendParams.bottomMargin = dip2px(context,-5);

				recommend.setTextColor(Color.WHITE);
				recommend.setText("推荐");
				recommend.setTextSize(10);
				recommend.setPadding(15, 3, 15, 3);

				GradientDrawable bg = new GradientDrawable();
				bg.setShape(GradientDrawable.RECTANGLE);
				bg.setColor(Color.parseColor("#C0FF0000"));
				bg.setCornerRadius(20);

				recommend.setBackground(bg);

				layCoupon.addView(recommend,recommendParams);

			}

			layCoupon.addView(imageView_Coupon,lParams_IV_App_Button_Coupon);
			layCoupon.addView(txtCoupon, param2);

			LinearLayout lockLayout = new LinearLayout(context);
			LayoutParams lParams_RL_lock = new LayoutParams(0,LayoutParams.MATCH_PARENT);
			lParams_RL_lock.weight = 1;
			// This is again the negation of the SPP badge condition at the next if, so gravity and
			// badge stay paired.
			if (context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) || MyWindowManager.isHIDSupport) {
				lockLayout.setGravity(Gravity.CENTER);
			} else {
				lockLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			lockLayout.setClickable(true);
			lockLayout.setOrientation(LinearLayout.VERTICAL);

			lockLayout.setBackground(stateListDrawable_Lock);

			final TextView txtLock = new TextView(context);
			LayoutParams param3 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			txtLock.setTextColor(Color.WHITE);
			txtLock.setId(10002);
			txtLock.setText("连接");
			txtLock.setGravity(Gravity.CENTER);

			ImageView imageView_lock = new ImageView(context);

			LayoutParams lParams_IV_App_Button_lock = new LayoutParams(HidIconWidth, HidIconHeight);

			imageView_lock.setBackground(inputStream2Drawable(inputStream_Coupon));

			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) && !MyWindowManager.isHIDSupport) {
				TextView recommend = new TextView(context);
				LayoutParams recommendParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				recommendParams.gravity = Gravity.RIGHT|Gravity.TOP;

				recommendParams.rightMargin = dip2px(context,8);
				recommendParams.topMargin = dip2px(context,8);
				recommendParams.bottomMargin = dip2px(context,-5);

				recommend.setTextColor(Color.WHITE);
				recommend.setText("推荐");
				recommend.setTextSize(10);
				recommend.setPadding(15, 3, 15, 3);

				GradientDrawable bg = new GradientDrawable();
				bg.setShape(GradientDrawable.RECTANGLE);
				bg.setColor(Color.parseColor("#C0FF0000"));
				bg.setCornerRadius(20);

				recommend.setBackground(bg);

				lockLayout.addView(recommend,recommendParams);

			}

			lockLayout.addView(imageView_lock,lParams_IV_App_Button_lock);
			lockLayout.addView(txtLock, param3);

			LinearLayout travelLayout = new LinearLayout(context);
			LayoutParams lParams_RL_Travel = new LayoutParams(0,LayoutParams.MATCH_PARENT);
			lParams_RL_Travel.weight = 1;
			// The hide tile never gets a badge, so it is always fully centered.
			travelLayout.setGravity(Gravity.CENTER);
			travelLayout.setClickable(true);
			travelLayout.setOrientation(LinearLayout.VERTICAL);

			travelLayout.setBackground(stateListDrawable_Recommend);

			TextView txtTravel = new TextView(context);
			LayoutParams param4 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			txtTravel.setTextColor(Color.WHITE);
			txtTravel.setText("隐藏");
			txtTravel.setGravity(Gravity.CENTER);

			ImageView imageView_Travel = new ImageView(context);

			LayoutParams lParams_IV_App_Travel = new LayoutParams(HidIconWidth, HidIconHeight);

			imageView_Travel.setBackground(inputStream2Drawable(inputStream_Refill));

			travelLayout.addView(imageView_Travel,lParams_IV_App_Travel);
			travelLayout.addView(txtTravel, param4);

			// The bottom row is 50 dp tall; a RelativeLayout lets the two buttons pin to the right
			// edge while the hint text spans the row.
			RelativeLayout sourceLayout = new RelativeLayout(context);
			int sourceLayoutHeight = dip2px(context,50);
			LayoutParams sourceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,sourceLayoutHeight);

			ImageButton ssActionProvider = new ImageButton(context);
			int ssActionWidth = dip2px(context,16);
			int ssActionHeight = dip2px(context,16);
			RelativeLayout.LayoutParams ssActionParams = new RelativeLayout.LayoutParams(ssActionWidth,ssActionHeight);
			ssActionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ssActionParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Both 16 dp buttons align to the parent's right edge. The key-map button spans 40 to
			// 56 dp from the right and the settings button 10 to 26 dp, leaving a 14 dp gap
			// between them.
			ssActionParams.rightMargin = dip2px(context,40);
			ssActionProvider.setBackground(inputStream2Drawable(inputStream_Simulation));
			ssActionProvider.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel is removed before the key-map window is created, so the two are
					// never shown together by this handler.
					MyWindowManager.removeBigWindow(context);
					MyWindowManager.createKeyMapWindow(context);
				}
			});
			sourceLayout.addView(ssActionProvider,ssActionParams);

			ImageButton bluetoothsetting = new ImageButton(context);
			int bluetoothsettingWidth = dip2px(context,16);
			int bluetoothsettingHeight = dip2px(context,16);
			RelativeLayout.LayoutParams bluetoothsettingParams = new RelativeLayout.LayoutParams(bluetoothsettingWidth,bluetoothsettingHeight);
			bluetoothsettingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bluetoothsettingParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bluetoothsettingParams.rightMargin = dip2px(context,10);
			bluetoothsetting.setBackground(inputStream2Drawable(inputStream_Travel));
			bluetoothsetting.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyWindowManager.removeBigWindow(context);
					// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a context
					// that is not an Activity; without it that call throws.
					Intent mIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
				}
			});
			sourceLayout.addView(bluetoothsetting,bluetoothsettingParams);

			final TextView hintText = new TextView(context);
			hintText.setId(10003);
			hintText.setText("请在上方选择手柄连接模式");
			hintText.setTextColor(Color.WHITE);
			hintText.setGravity(Gravity.CENTER);
			// The hint fills the whole row and is centered. The prompt stays until
			// updateConnectTexts finds one of the connection flags set.
			RelativeLayout.LayoutParams hintTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			hintTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			sourceLayout.addView(hintText,hintTextParams);

			View line = new View(context);
			int lineWidth = dip2px(context,1);
			// One params object is shared by all three vertical dividers: each is 1 dp wide and as
			// tall as the row.
			LayoutParams lineParams = new LayoutParams(lineWidth,LayoutParams.MATCH_PARENT);
			line.setBackgroundColor(Color.parseColor("#38D9DED9"));
			line.setLayoutParams(lineParams);

			View line2 = new View(context);
			line2.setBackgroundColor(Color.parseColor("#38D9DED9"));
			line2.setLayoutParams(lineParams);

			View line3 = new View(context);
			line3.setBackgroundColor(Color.parseColor("#38D9DED9"));
			line3.setLayoutParams(lineParams);

			View downLine = new View(context);
			int downLineHeight = dip2px(context,1);
			LayoutParams downLineParams = new LayoutParams(LayoutParams.MATCH_PARENT,downLineHeight);
			downLine.setBackgroundColor(Color.parseColor("#38D9DED9"));
			downLine.setLayoutParams(downLineParams);

			// Left to right the row reads BLE, HID, SPP, hide, with a divider between each pair.
			modeLayout.addView(layStart,lParams);
			modeLayout.addView(line);
			modeLayout.addView(layCoupon,lParams_RL_Coupon);
			modeLayout.addView(line2);
			modeLayout.addView(lockLayout,lParams_RL_lock);
			modeLayout.addView(line3);
			modeLayout.addView(travelLayout,lParams_RL_Travel);

			addView(modeLayout,modeParams);

			addView(downLine);

            addView(sourceLayout,sourceLayoutParams);

			// The HID tile toggles on the shared MyWindowManager flag, not on its label. When
			// BluetoothInstance reports the adapter off, a tap only calls initBluetooth.
			layCoupon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BluetoothInstance.getInstance().isOn()) {

						if (MyWindowManager.isHIDConnnected) {
							BluetoothInstance.getInstance().disConnectHID(context);
						} else {
							BluetoothInstance.getInstance().autoConnectToHID(context);
						}

					} else {

						BluetoothInstance.getInstance().initBluetooth();

					}

				}
			});

			// The same pattern as the HID tile, using the SPP flag and SPP connect and disconnect
			// calls.
			lockLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BluetoothInstance.getInstance().isOn()) {

						if (MyWindowManager.isSPPConnnected) {
							BluetoothInstance.getInstance().disConnectSPP(context);
						} else {
							BluetoothInstance.getInstance().autoConnectToSPP(context);
						}

					} else {
						BluetoothInstance.getInstance().initBluetooth();
					}
				}
			});

			// Unlike the HID and SPP tiles, this handler does not check isOn before connecting or
			// disconnecting.
			layStart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyWindowManager.isBLEConnnected) {
						BluetoothInstance.getInstance().disConnectBLE(context);
					} else {
						BluetoothInstance.getInstance().autoConnectToBLE(context);
					}
				}
			});

			travelLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyWindowManager.removeBigWindow(context);
					// The small window is shown again only when
					// FloatWindowConfig.displayConnectIcon is set; otherwise hiding leaves no
					// floating window from this handler.
					if (FloatWindowConfig.displayConnectIcon) {
						MyWindowManager.createSmallWindow(context);
					}
				}
			});

			// This local hides the static field of the same name; only the HidConncetUtil below
			// receives the application context.
			Context mContext = context.getApplicationContext();

			// Refresh the button texts once the connected HID devices are known
			HidConncetUtil hidConncetUtil = new HidConncetUtil(mContext);
			// Every device whose name passes the name check sets the HID flag and overwrites
			// conn_dev_name, so with two matches the later one's name is kept. Texts are refreshed
			// after each match and once more after the input device list is updated, so SPP, BLE
			// and USB states are shown even when no HID device matched.
			hidConncetUtil.getHidConncetList(new HidConncetUtil.GetHidConncetListListener() {
				@Override
				public void getSuccess(ArrayList<BluetoothDevice> mDevices) {
					for (BluetoothDevice bluetoothDevice : mDevices) {
						if (GamesirUtil.checkHidDeviceName(bluetoothDevice.getName())) {
							MyWindowManager.isHIDConnnected = true;
							MyWindowManager.conn_dev_name = bluetoothDevice.getName();
							updateConnectTexts(hintText,txtCoupon,txtLock,txtStart);
						}
					}

					InputDeviceUtil.updateInputDeviceList(context);

					updateConnectTexts(hintText,txtCoupon,txtLock,txtStart);
				}
			});

		}catch(Exception e)
		{
			// Any exception in the try, from asset opening through listener setup, is logged and
			// swallowed; construction still completes with whatever views were already added.
			e.printStackTrace();
			LogUtil.e(GamesirUtil.LOGTAG, e.toString());
		}

		// Read from rootParams after the try block, so these hold the 360x150 dp root size even if
		// an asset failed to open before the layout params were set.
		viewWidth = rootParams.width;
		viewHeight = rootParams.height;

		// Each close has its own try, so a null stream or a failing close does not stop the
		// remaining streams from being closed.
		try{
			inputStream_App_Button.close();
		}catch(Exception e)
		{
		}
		try{
			inputStream_Coupon.close();
		}catch(Exception e)
		{
		}
		try{
			inputStream_Lock.close();
		}catch(Exception e)
		{
		}
		try{
			inputStream_Refill.close();
		}catch(Exception e)
		{
		}
		try{
			inputStream_Travel.close();
		}catch(Exception e)
		{
		}
		try{
			inputStream_Simulation.close();
		}catch(Exception e)
		{
		}

		  // Runs on every construction, including when the try above failed partway.
		  BluetoothInstance.getInstance().initBluetooth();

	}

	/**
	 * Parameters are positional: the constructor passes the HID tile's label as Hid, the SPP label
	 * as Spp and the BLE label as Ble, each set to 断开 when that mode's flag is true and 连接
	 * otherwise.
	 */
	private void updateConnectTexts(TextView  hintText,TextView  Hid, TextView  Spp, TextView  Ble) {

		if (MyWindowManager.isHIDConnnected) {
			Hid.setText("断开");
		} else {
			Hid.setText("连接");
		}

		if (MyWindowManager.isSPPConnnected) {
			Spp.setText("断开");
		} else {
			Spp.setText("连接");
		}

		if (MyWindowManager.isBLEConnnected) {
			Ble.setText("断开");
		} else {
			// The feature is checked again so a disconnected BLE tile on a device without BLE
			// keeps 不支持GCM instead of switching to 连接.
			if (!getContext().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Ble.setText("不支持GCM");
			} else {
				Ble.setText("连接");
			}
		}

		// Later checks overwrite earlier ones, so the hint shows the highest of HID, SPP, BLE, USB
		// that is set. With HID and USB both true it reads the name followed by 已连接. With no flag
		// set, the hint keeps its previous text.
		if (MyWindowManager.isHIDConnnected) {
			hintText.setText(MyWindowManager.conn_dev_name + " HID模式已连接");
		}

		if (MyWindowManager.isSPPConnnected) {
			hintText.setText(MyWindowManager.conn_dev_name + " SPP模式已连接");
		}

		if (MyWindowManager.isBLEConnnected) {
			hintText.setText(MyWindowManager.conn_dev_name + " GCM模式已连接");
		}

		if (MyWindowManager.isUSBConnnected) {
			hintText.setText(MyWindowManager.conn_dev_name + " 已连接");
		}

	}

	/**
	 * BitmapFactory.decodeStream consumes the stream and returns null when the data cannot be
	 * decoded. That result is passed to the BitmapDrawable constructor as it is.
	 */
	public Drawable inputStream2Drawable (InputStream is){
		Bitmap bitmap = InputStream2Bitmap(is);
		return bitmap2Drawable(bitmap);
	}

	public Drawable bitmap2Drawable (Bitmap bitmap){
		// The cast only widens the type, since BitmapDrawable already extends Drawable.
		BitmapDrawable bd= new BitmapDrawable(bitmap);
		Drawable d = (Drawable)bd;
		return  d;
	}
	public Bitmap InputStream2Bitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}
}
