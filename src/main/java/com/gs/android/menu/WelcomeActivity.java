/*
 * Shows a welcome-back screen for the logged-in user, then after three seconds reports the login
 * success through GSCallbackHelper and closes. Tapping switch account cancels that timer and opens
 * the login menu route instead. onCreate builds the main-looper Handler before initEvent posts the
 * delayed message to it, and also stores the user's login type. Back presses are ignored, so the
 * screen leaves through one of these two paths.
 */
package com.gs.android.menu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.sdk.zzzj.bili.ResourceUtil;

/**
 * 欢迎界面
 */
public class WelcomeActivity
		extends BaseActivity
		implements Handler.Callback {

	private RelativeLayout rlWelcomeRoot;
	private TextView tvGsWelName;

	private Handler handler;

	/**
	 * What-code of the delayed message; handleMessage acts only on it and switchAccount removes it
	 * by this value.
	 */
	private static final int msgWhat = 1000;

	/**
	 * These are passed to overridePendingTransition in finish.
	 */
	protected int mEnterAnimation;//进入动画
	protected int mExitAnimation;//退出动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_welcome"));
		// Bound to the main looper with this activity as callback, so handleMessage runs on the UI
		// thread; it must exist before initEvent posts to it.
		handler = new Handler(Looper.getMainLooper(), this);
		initView();
		initEvent();
		User user = UserModel.getInstance().getUser();
		if (user != null) {
			//保存最后一次登录的类型
			try {
				// A failure to save is printed and ignored, so the welcome screen still opens.
				SimpleDataModel dataModel = new SimpleDataModel(GameModel.getApplicationContext());
				dataModel.saveLastLoginType(String.valueOf(user.getLoginType()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initView() {

		rlWelcomeRoot = (RelativeLayout)findViewById(ResourceUtil.getId(mContext, "rl_gs_welcome_root"));

		tvGsWelName = (TextView)findViewById(ResourceUtil.getId(mContext, "tv_gs_wel_name"));

		User user = UserModel.getInstance().getUser();
		if (user != null) {
			String message = getString(ResourceUtil.getStringId(this, "gs_string_welcome_back"));

			// On the 0914 platform the greeting omits the user name; otherwise it reads name + ","
			// + greeting. With no user the text keeps its layout value.
			if (GameModel.getCurrentPlatform().is0914PlatForm()) {
				tvGsWelName.setText(message);
			} else {
				tvGsWelName.setText(user.getuName() + "," + message);
			}
		}

	}


	/**
	 * Posts msgWhat with a 3000 ms delay; when it fires, handleMessage calls loginSuccess.
	 */
	private void initEvent() {
		//3秒自动进入游戏
		handler.sendEmptyMessageDelayed(msgWhat, 3000);

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the given animations apply to this closing transition.
		overridePendingTransition(mEnterAnimation, mExitAnimation);
	}

	/**
	 * The success callback fires only if a user is still present, but the activity finishes either
	 * way.
	 */
	private void loginSuccess() {

		User user = UserModel.getInstance().getUser();
		if (user != null) {
			// 登录成功回调
			GSCallbackHelper.onLoginSuccess(user);

		}
		finish();


	}

	public void switchAccount(View view){

		// Removing the pending message first stops handleMessage from reporting login success
		// after the user chose to switch accounts; a routing failure is printed and the activity
		// still finishes.
		handler.removeMessages(msgWhat);
		try {
			Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is reported as handled by returning true, though only msgWhat triggers
		// loginSuccess.
		if(msg.what == msgWhat){
			loginSuccess();
		}
		return true;
	}

	/**
	 * Empty override swallows the back key.
	 */
	@Override
	public void onBackPressed() {//不允许返回按键
	}
}
