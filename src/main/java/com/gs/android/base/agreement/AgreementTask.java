/*
 * Asks the client-config endpoint whether the user agreement must be shown and which version is
 * current, then routes to exactly one screen. The user's last accepted version is looked up in the
 * locally stored list of AgreementReadModel entries. From that comparison the code picks the
 * agreement screen (type "1" for a first read, "2" for a changed version), the tourist upgrade
 * screen or the welcome screen. If the request fails, a local switch decides between the agreement
 * screen at a fixed URL and the welcome screen. Every routing branch calls finishAllActivity
 * before navigating.
 */
package com.gs.android.base.agreement;

import android.app.Activity;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.ActivityManager;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AgreementTask
 * 协议检查
 */
public class AgreementTask {

    private static String TAG = "AgreementTask";

    /**
     * Response keys: the numeric show switch, the server's current agreement version, and the
     * agreement page URL passed on to the agreement screen.
     */
    private static final String FLAG_SHOW_AGREEMENT_STATE = "show_agreement_state";//是否展示协议
    private static final String FLAG_AGREEMENT_VERSION = "agreement_version";//新的用户协议版本
    private static final String FLAG_CONFIG_URL = "config_url";               //新的用户协议地址

    /**
     * isTourist only matters when no agreement screen is chosen, and sdcard is passed straight
     * through to AgreementActivity; all routing happens later in the callback.
     */
    public static void check(Activity context, boolean isTourist, boolean sdcard) {

        List<String> url = Host.contractsConfigHost;
        String method = "/gapi/client/config";

        ParamsBuilder params = ParamsBuilder.builder().newParam("region", "3");
        BasicHttpCallback callback = new BasicHttpCallback(context) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // A null body is treated like a failed request, but without the local agreement
                // fallback used in onRequestFailed.
                if (data == null){
                    // 接口返回数据为空时，跳转欢迎界面（等同于接口请求失败）
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    return;
                }

                if (!data.containsKey(FLAG_SHOW_AGREEMENT_STATE)) {
                    LogUtils.d(TAG, FLAG_SHOW_AGREEMENT_STATE + " not found, use local config");//如果不存在该字段，使用本地配置
                }

                boolean isShowAgreement;
                // The cast assumes the JSON layer delivers numbers as Double, so a server value of
                // 1 arrives as 1.0 and intValue() turns it back into 1.
                Double showStateValue = (Double) data.get(FLAG_SHOW_AGREEMENT_STATE);
                String newVersion = (String) data.get(FLAG_AGREEMENT_VERSION);
                String agreementUrl = (String) data.get(FLAG_CONFIG_URL);

                //如果后台没有下发该开关字段，读取本地配置的值
                int showStateValueInt = Integer.parseInt(LocalConfigManager.getInstance().getShowAgreementView());
                // The server value wins over the local one: a local setting of "0" with a server
                // value of 1.0 gives 1, and when the key is absent the parsed local string is
                // kept.
                if (showStateValue != null) {
                    showStateValueInt = showStateValue.intValue();
                }

                LogUtils.d(TAG, FLAG_SHOW_AGREEMENT_STATE + "=" + showStateValueInt);
                LogUtils.d(TAG, FLAG_AGREEMENT_VERSION + "=" + newVersion);

                // Only the exact value 1 enables the agreement; 0, 2 or any other number disables
                // it.
                isShowAgreement = showStateValueInt == 1;//是否展示新的用户协议

                //获取本地的最新用户协议版本
                String localVersion = null;
                SimpleDataModel simpleDataModel = new SimpleDataModel(context);
                String agreementData = simpleDataModel.getAgreementData();
                // The stored list is searched for the current user's uid; with no stored data, no
                // logged-in user or no match, localVersion stays null.
                if (!TextUtils.isEmpty(agreementData)) {
                    List<AgreementReadModel> readModels = JsonUtils.jsonToList(agreementData, AgreementReadModel.class);
                    if (readModels != null) {
                        User user = UserModel.getInstance().getUser();
                        for (AgreementReadModel readModel : readModels) {
                            if (user != null && user.getUid().equals(readModel.getUid())) {
                                localVersion = readModel.getAgreementVersion();
                                break;
                            }
                        }
                    }
                }

                LogUtils.d(TAG, "local_" + FLAG_AGREEMENT_VERSION + "=" + localVersion);

                // With the switch on, a null or empty local version means the user has never
                // accepted, so type "1" is sent. For example, server "3" with local null goes
                // here.
                if (isShowAgreement && TextUtils.isEmpty(localVersion)) {
                    //本地没有已读版本，显示协议
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/web/AgreementActivity").withBoolean("sdcard", sdcard)
                            .withString("type", "1").withString(FLAG_AGREEMENT_VERSION, newVersion)
                            .withString("url", agreementUrl).navigation();
                } else if (isShowAgreement && !TextUtils.equals(newVersion, localVersion)) {
                    //版本不一致，进入后显示升级提示
                    ActivityManager.getInstance().finishAllActivity();
                    // Reached when the switch is on and the local version differs from the
                    // server's, for example local "2" and server "3"; type "2" tells the screen
                    // the agreement has been updated.
                    Router.getInstance().build("/web/AgreementActivity").withBoolean("sdcard", sdcard)
                            .withString("type", "2").withString(FLAG_AGREEMENT_VERSION, newVersion)
                            .withString("url", agreementUrl).navigation();
                } else {
                    /**
                     * 游客是否能够升级
                     * 判断是否是游客用户，游客用户判断显示升级还是显示普通首页
                     */
                    TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
                    // This branch runs when the agreement is off or the versions match; the
                    // tourist upgrade screen needs both the isTourist argument and the model's own
                    // flag.
                    boolean shouldShowTouristUpgrade = touristLoginModel.shouldShowTouristUpgrade();
                    if (isTourist && shouldShowTouristUpgrade) {
                        LogUtils.d(TAG, "shouldShowTouristUpgrade:true");
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/touristLogin/TouristSecondLoginActivity").navigation();
                    } else {
                        LogUtils.d(TAG, "shouldShowTouristUpgrade:false");
                        ActivityManager.getInstance().finishAllActivity();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    }
                }

                // Runs after whichever screen was chosen above, and only on the success path.
                // Clearing the static flag makes setTouristFirstLogin run once per process, while
                // a failed request leaves the flag set.
                if (AgreementConstant.isTouristFirstLogin) {
                    TouristLoginModel touristLoginModel = new TouristLoginModel(GameModel.getApplicationContext());
                    touristLoginModel.setTouristFirstLogin();
                    AgreementConstant.isTouristFirstLogin = false;
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> errorData) {
                LogUtils.d(TAG, "onRequestFailed:code=" + errorCode + ",message=" + errorMsg);
                CollectionApi.simpleLogWithAction("agreement", false, errorCode, errorMsg);
                // With no server answer, only the local switch is consulted; no version comparison
                // is possible, so the agreement screen always opens as type "1".
                boolean isShowAgreement = LocalConfigManager.getInstance().isShowAgreementView();
                if (isShowAgreement) {
                    ActivityManager.getInstance().finishAllActivity();
                    // The URL is built from a fixed host and page name because the server-supplied
                    // config_url is unavailable here, and no version extra is passed.
                    String agreementUrl = Host.loginContractHost + "/userAgreement.html";
                    Router.getInstance().build("/web/AgreementActivity").withBoolean("sdcard", sdcard)
                            .withString("type", "1").withString("url", agreementUrl).navigation();
                } else {
                    ActivityManager.getInstance().finishAllActivity();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                }
            }
        };
        // The request is asynchronous; check returns at once and one of the two callback methods
        // later does the routing.
        NetworkUtil.execute(url, method, params.build(), callback);
    }
}
