/*
 * Shows the signed-in user's account page. onCreate binds the views with the root hidden, wires
 * the menu grid and requests the user detail from the login host. A successful, non-null reply
 * reveals the root, fills in the uid, registration time and login type, and builds the menu
 * entries for that account type. A failed request toasts the server message and closes the page,
 * first clearing the stored user when the account is reported invalid. Menu taps are debounced and
 * sent by item id to the reset-password, customer-service, role-deletion, account-switch or
 * tourist-upgrade flows.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.AiHelpService;
import com.gs.android.base.task.LogoutTask;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.usercenterlib.adapter.AccountMenuAdapter;
import com.gs.android.usercenterlib.model.AccountMenuItem;
import com.gs.android.usercenterlib.model.UserDetail;
import com.gs.android.usercenterlib.service.SyncUserTypeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户中心首页
 */
public class UserCenterActivity extends BaseActivity {
    private GridView menuGridView;
    /**
     * Backing list shared with accountMenuAdapter. It is changed in place and then followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private final List<AccountMenuItem> menuItemList = new ArrayList<>();
    private AccountMenuAdapter accountMenuAdapter;
    private TextView gsIdTvUserCenterUid;
    //菜单目录上面分割线
    private View gsIdUserCenterDivider;
    //包含对应账号类型的布局
    private View gsIdTvUserCenterAtLayout;
    //对应的账号类型
    private TextView gsIdTvUserCenterAccountType;
    //注册时间
    private TextView gsIdTvUserCenterRegistrationTime;
    /**
     * Set only after a successful detail request. While it is null the reset-password item does
     * nothing.
     */
    private UserDetail userDetail;
    private View gsRlRootView;
    /**
     * Read in getUserDetail before the request and reused later for the uid and the reset-password
     * access key. When it is null, an empty access key and an empty uid are used.
     */
    private User user;
    /**
     * Time in ms of the last accepted menu click; 0 means no click has been accepted yet.
     */
    private long firstClicked;
    /**
     * Static values handed to the help service by the customer-service item. They are read as they
     * stand, so they stay null unless something outside this class assigns them.
     */
    public static String mRoleId;
    public static String mRoleName;
    public static String mCpServerId;
    public static String mCustomData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initView must bind the views before setEvent attaches listeners and
        // before the detail callback writes to them.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center"));
        initView();
        setEvent();
        getUserDetail();
    }

    public void close(View view) {
        finish();
    }


    private void initView() {
        menuGridView = findViewById(ResourceUtil.getId(mContext, "gs_id_user_center_gridview"));
        gsIdTvUserCenterUid = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_uid"));
        //分割线
        gsIdUserCenterDivider = findViewById(ResourceUtil.getId(mContext, "gs_id_user_center_divider"));
        gsIdTvUserCenterAccountType = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_account_type"));
        gsIdTvUserCenterRegistrationTime = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_registration_time"));
        gsIdTvUserCenterAtLayout = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_user_center_at_layout"));
        accountMenuAdapter = new AccountMenuAdapter(menuItemList, mContext);
        menuGridView.setAdapter(accountMenuAdapter);
        //由于根据账号类型判断展示对应item,所以外层默认隐藏
        gsRlRootView = findViewById(ResourceUtil.getId(mContext, "gs_id_rl_root"));
        // INVISIBLE keeps the layout's space while the request is pending. Only onRequestSuccess
        // makes the root visible.
        gsRlRootView.setVisibility(View.INVISIBLE);
    }

    private void setEvent() {
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap within 1000 ms of the last accepted one is ignored. For example, with a
                // click accepted at 5000, a tap at 5600 is dropped and a tap at 6100 goes through.
                // Dropped taps do not move the window.
                if (firstClicked != 0 && System.currentTimeMillis() - firstClicked < 1000) {
                    //防止重复点击操作
                    return;
                }
                firstClicked = System.currentTimeMillis();
                // The ids tested here are the numbers passed to AccountMenuItem in
                // updateAccountType: 1 reset password, 2 customer service, 3 role deletion, 4
                // switch account, 0 tourist upgrade.
                if (id == 1) {
                    //重置密码
                    if (null == userDetail) return;
                    // Email takes priority over phone. With both present only the email is sent
                    // and tel stays empty; with neither present both extras are empty strings.
                    String email = "";
                    String tel = "";
                    if (!TextUtils.isEmpty(userDetail.getEmail())) {
                        email = userDetail.getEmail();
                    } else {
                        if (!TextUtils.isEmpty(userDetail.getTel())) {
                            tel = userDetail.getTel();
                        }
                    }
                    Router.getInstance()
                            .build("/userCenter/UserCenterResetPwdActivity")
                            .withString("access_key", (user != null) ? user.getAccessKey() : "")
                            .withString("email", email)
                            .withString("tel", tel)
                            .navigation();
                } else if (id == 2) {
                    //客服：9966平台跳转网页，其余平台跳转AI help客服系统
                    if (GameModel.getCurrentPlatform().is9966PlatForm()) {
                        Router.getInstance().build("/web/CustomerServiceActivity").navigation();
                    } else {
                        AiHelpService.INSTANCE.showAllFAQSections(UserCenterActivity.this, mRoleId, mRoleName, mCpServerId, mCustomData);
                    }
                } else if (id == 3) {
                    //角色注销
                    Router.getInstance().build("/userCenter/UserCenterDeleteRoleActivity").navigation();
                } else if (id == 4) {
                    //切换账号
                    new LogoutTask()
                            .logout();
                    // After logout, the cached role id and name are cleared and onLogout is fired
                    // before the page closes.
                    GameModel.setRoleId(null);
                    GameModel.setRoleName(null);
                    GSCallbackHelper.onLogout();
                    finish();
                } else if (id == 0) {
                    //一键注册
                    Router.getInstance()
                            .build("/userCenter/UserCenterTouristUpgradeActivity")
                            .withBoolean("from_user_center", true)
                            .navigation();
                }
            }
        });
    }

    private void getUserDetail() {
        user = UserModel.getInstance().getUser();
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/query.user.detail",
                ParamsBuilder.builder()
                        .newParam("access_key", (user != null) ? user.getAccessKey() : "")
                        .build(),
                new SimpleHttpCallback<UserDetail>(UserDetail.class, this) {
                    @Override
                    public void onRequestSuccess(UserDetail userDetail) {
                        // A null body is a success with nothing to show: the root stays invisible
                        // and the page stays open.
                        if (null != userDetail) {
                            //显示root
                            gsRlRootView.setVisibility(View.VISIBLE);
                            UserCenterActivity.this.userDetail = userDetail;
                            gsIdTvUserCenterUid.setText((user != null) ? user.getUid() : "");
                            //更新账号设置,uc页面的登录类型绑定是要根据user_detail接口来显示登录类型的
                            int laType = SyncUserTypeHelper.INSTANCE.getAccountType(userDetail);
                            updateAccountType(laType);
                            //注册时间
                            gsIdTvUserCenterRegistrationTime.setText(userDetail.getRegTime());
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        //账号失效
                        if (code == -101) {
                            //删除本地的用户信息
                            UserModel.getInstance().clearUser();
                            GSCallbackHelper.onAccountInvalid();
                        }
                        ToastUtils.showToast(message);
                        finish();
                    }
                });
    }

    /**
     * 更新账号设置
     *
     * @param laType 账号类型
     */
    private void updateAccountType(int laType) {
        // Each constructor argument is the id that onItemClick dispatches on. The variable
        // suffixes do not match those ids.
        AccountMenuItem item_0 = new AccountMenuItem(1);
        item_0.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_modify"));
        item_0.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_reset_pwd")));

        AccountMenuItem item_1 = new AccountMenuItem(2);
        item_1.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_service"));
        item_1.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_customer_service")));

        AccountMenuItem item_2 = new AccountMenuItem(3);
        item_2.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_deleteact"));
        item_2.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_role_delete")));

        AccountMenuItem item_3 = new AccountMenuItem(4);
        item_3.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_logout"));
        item_3.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_user_center_logout")));

        AccountMenuItem item_4 = new AccountMenuItem(0);
        item_4.setIconRes(ResourceUtil.getDrawableId(mContext, "gs_ic_sdk_uc_bind"));
        item_4.setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_title_tourist_upgrade")));

        menuGridView.setNumColumns(2);
        //隐藏上面的分割线
        gsIdUserCenterDivider.setVisibility(View.GONE);
        // Account types follow getLoginTypeName's legend. Email, phone and platform accounts get
        // reset password. Tourists (3) get upgrade, customer service and switch account, and never
        // role deletion. All other values, including unknown ones, get the default set. Every
        // branch ends with switch account.
        switch (laType) {
            case 0:
            case 6:
            case 7:
                //第三方平台email
                menuItemList.add(item_0);
                menuItemList.add(item_1);
                // Role deletion is added only when sdkConfig is loaded and its revoke switch is
                // on; with a null config it is left out.
                if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigAccountRevokeSwitch()) {
                    menuItemList.add(item_2);
                }
                menuItemList.add(item_3);
                break;
            case 3:
                menuItemList.add(item_4);
                menuItemList.add(item_1);
                menuItemList.add(item_3);
                break;
            case 1:
            case 5:
            case 2:
            default:
                menuItemList.add(item_1);
                if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigAccountRevokeSwitch()) {
                    menuItemList.add(item_2);
                }
                menuItemList.add(item_3);
                break;
        }
        accountMenuAdapter.notifyDataSetChanged();
        //设置登录类型
        String loginTypeName = getLoginTypeName(laType);
        // An unmapped type such as 4 yields null, which hides the whole account-type row instead
        // of showing an empty label.
        if (loginTypeName == null) {
            gsIdTvUserCenterAtLayout.setVisibility(View.GONE);
        } else {
            gsIdTvUserCenterAtLayout.setVisibility(View.VISIBLE);
            gsIdTvUserCenterAccountType.setText(loginTypeName);
        }
    }

    /**
     * Maps a login type to its localized label by string resource name, and returns null for any
     * value not listed below.
     */
    private String getLoginTypeName(int loginType) {
        //   0:email, 1:google, 2:Facebook. 3:游客  5：Apple登陆 6:phone  7:platform
        if (loginType == 0) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_email"));
        } else if (loginType == 6) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_tel"));
        } else if (loginType == 1) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_google"));
        } else if (loginType == 5) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_apple"));
        } else if (loginType == 2) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_facebook"));
        } else if (loginType == 3) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_tourist"));
        } else if (loginType == 7) {
            return getString(ResourceUtil.getStringId(this, "gs_string_account_type_platform"));
        }
        return null;

    }

}
