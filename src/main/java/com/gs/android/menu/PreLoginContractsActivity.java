/*
 * Shows the in-game agreement screen before login, one checkbox row per configured agreement item,
 * and reports the player's choice back to the game. loadData uses the server reply, or local
 * config when the request fails, together with the stored read record to decide whether to skip
 * with onGameTermsIgnore, refuse, or call showView, which builds rows through addTermsView. Each
 * check change flows through onCheckedChanged into the static AgreementConstant status fields and
 * into onCheckStateChanged, which enables the start button once every required box is checked.
 * Either button leads to syncData, which uploads the four statuses; returnToGame then saves the
 * read record, fires the success callback and finishes.
 */
package com.gs.android.menu;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.menu.model.TermsItem;
import com.gs.android.menu.model.TermsReadModel;

import copy.google.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description: 游戏内协议
 */
public class PreLoginContractsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String TAG = getClass().getSimpleName();
    /**
     * Raw map from the config request, kept only when loadData decides to show the screen;
     * showView reads it again after a configuration change.
     */
    private Map<String, Object> mConfigData;
    private Button gsIdBtnAllAgree, gsIdBtnStart;
    private CheckBox gsIdTermsUserContracts, gsIdTermsPrivatePolicy, gsIdTermsThirdPolicy, gsIdTermsNightPushCheckbox;
    /**
     * Checkboxes whose item has mustSelect 1. onCheckStateChanged tests only this set; the
     * all-agree button checks both sets.
     */
    private Set<CheckBox> requiredCheckBoxSet = new HashSet<>();
    private Set<CheckBox> optionalCheckBoxSet = new HashSet<>();
    /**
     * Keys read from the config reply in loadData; the first two fall back to LocalConfigManager
     * values when absent.
     */
    private static final String FLAG_SHOW_AGREEMENT_STATE = "show_agreement_state";
    private static final String FLAG_SHOW_ITEM_STATE = "show_item_state";
    private static final String FLAG_SHOW_UPDATE_STATE = "show_update";
    private static final String FLAG_ITEM_VERSION = "item_version";

    /**
     * Terms version from the server reply, saved with the read record in returnToGame. It stays
     * "0" when the reply has no item_version.
     */
    private String itemVersion = "0";
    /**
     * Format string for the night push toast, taken from the night push item; empty means showTips
     * does nothing.
     */
    private String nightPushTip = "";
    private String mConfigList = "";

    /**
     * Agreement type codes from TermsItem.getAgreementType. They are also used as checkbox tags so
     * onCheckedChanged can tell the rows apart.
     */
    private static final int TERMS_NIGHT_PUSH = 6;
    private static final int TERMS_THIRD_PRIVACY = 5;
    private static final int TERMS_PERSONAL_PRIVACY = 4;
    private static final int TERMS_USAGE = 3;
    private LinearLayout gsIdTermsContainer;
    private View gsIdTermsRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Statuses start at 0 on each new screen, so showView first shows every box unchecked.
        // onConfigurationChanged does not reset them, which lets a rebuilt view restore the
        // current checks.
        AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS = 0;
        AgreementConstant.ENABLE__USER_AGREEMENT_STATUS = 0;
        AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS = 0;
        AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS = 0;

        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pre_login_contracts_new"));
        initView();
        loadData();
    }

    /**
     * description:配置变化时重新设置contentView并重建协议视图。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new layout inflates new checkboxes, so fresh sets are needed. Otherwise boxes from
        // the old, detached views would still count in onCheckStateChanged.
        requiredCheckBoxSet = new HashSet<>();
        optionalCheckBoxSet = new HashSet<>();
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pre_login_contracts_new"));
        initView();
        // Rebuilds rows from the already loaded mConfigData instead of requesting the config
        // again.
        showView();
    }

    private void showView(){
        gsIdTermsRoot.setVisibility(View.VISIBLE);
        if (mConfigData != null) {
            // Turns the list value back into JSON so it can be parsed as TermsItem objects; an
            // empty result leaves the screen without rows.
            mConfigList = JsonUtils.toJson(mConfigData.get("agreement_config_list"));
            LogUtils.d(TAG, "agreement_config_list" + "=" + mConfigList);
            if (!TextUtils.isEmpty(mConfigList)) {
                List<TermsItem> list = JsonUtils.jsonToList(mConfigList, TermsItem.class);
                if (list != null && list.size() > 0) {
                    TermsItem termsItem = list.get(0);
                    LogUtils.d(TAG, "termsItem=" + termsItem.toString());
                    for (TermsItem item : list) {
                        addTermsView(item);
                    }

                    // Restores checks from the static statuses. setChecked fires onCheckedChanged
                    // only when the state really changes, and that writes the same value back.
                    if (gsIdTermsNightPushCheckbox != null) {
                        gsIdTermsNightPushCheckbox.setChecked( AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS == 1);
                    }
                    if (gsIdTermsUserContracts != null) {
                        gsIdTermsUserContracts.setChecked(AgreementConstant.ENABLE__USER_AGREEMENT_STATUS == 1);
                    }
                    if (gsIdTermsPrivatePolicy != null) {
                        gsIdTermsPrivatePolicy.setChecked(AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS == 1);
                    }
                    if (gsIdTermsThirdPolicy != null) {
                        gsIdTermsThirdPolicy.setChecked(AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS == 1);
                    }
                    // Called directly because on a fresh screen all statuses are 0, no box changes
                    // state and no listener fires. With no required items the loop finds nothing
                    // unchecked, so the start button is enabled.
                    onCheckStateChanged();
                }
            }
        }
    }
    private void initView() {
        // Views are looked up by resource name through ResourceUtil, not through generated R ids.
        gsIdTermsContainer = findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_terms_container"));
        gsIdTermsRoot = findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_terms_root"));
        gsIdBtnAllAgree = findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_btn_all_agree"));
        gsIdBtnAllAgree.setOnClickListener(this);

        gsIdBtnStart = findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_btn_start"));
        gsIdBtnStart.setOnClickListener(this);

        // The start button begins grey and disabled, and the root stays invisible until showView
        // decides to show the rows.
        gsIdBtnStart.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_gray_bg"));
        gsIdBtnStart.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "gs_color_C0C0C0")));
        gsIdBtnStart.setEnabled(false);
        gsIdTermsRoot.setVisibility(View.INVISIBLE);
    }

    private void loadData() {
        // The reply decides the screen's path. Every branch except showView ends the activity
        // through a GSCallbackHelper callback.
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/config", null, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data == null) {
                    GSCallbackHelper.onGameTermsIgnore();
                    finish();
                    return;
                }
                //default show_agreement_state
                int showAgreement = Integer.parseInt(LocalConfigManager.getInstance().getShowAgreementView());
                if (data.containsKey(FLAG_SHOW_AGREEMENT_STATE)) {
                    // The value is cast to Double, so numeric fields must arrive as Double;
                    // intValue then drops the fraction, for example 1.0 becomes 1.
                    showAgreement = ((Double) data.get(FLAG_SHOW_AGREEMENT_STATE)).intValue();
                }

                //default show_item_state
                int showItemView = Integer.parseInt(LocalConfigManager.getInstance().getShowGameItems());
                if (data.containsKey(FLAG_SHOW_ITEM_STATE)) {
                    showItemView = ((Double) data.get(FLAG_SHOW_ITEM_STATE)).intValue();
                }

                // There is no local default for show_update; without the key it is 0, which lets
                // an already read record skip a newer version.
                int showUpdate = 0;
                if (data.containsKey(FLAG_SHOW_UPDATE_STATE)) {
                    showUpdate = ((Double) data.get(FLAG_SHOW_UPDATE_STATE)).intValue();
                }

                if (data.containsKey(FLAG_ITEM_VERSION)) {
                    itemVersion = (String) data.get(FLAG_ITEM_VERSION);
                }

                // Checked in order: show_agreement_state 1 skips the screen, then show_item_state
                // 0 refuses with -100, and only after that is the stored read record consulted.
                if (showAgreement == 1) {
                    GSCallbackHelper.onGameTermsIgnore();
                    finish();
                } else if (showItemView == 0) {
                    GSCallbackHelper.onGameTermsRefuse(-100,"contracts empty");
                    finish();
                } else {
                    SimpleDataModel dataModel = new SimpleDataModel(PreLoginContractsActivity.this);
                    String rr = dataModel.getAgreeTermsResult();
                    TermsReadModel termsReadModel = JsonUtils.fromJson(rr, TermsReadModel.class);
                    // Read record, but show_update is 0 and the version differs: the new version
                    // is skipped. For example, stored "2", server "3" and show_update 0 gives
                    // ignore, while show_update 1 falls through to showView.
                    if (showUpdate == 0 && termsReadModel != null && termsReadModel.isRead() && !itemVersion.equals(termsReadModel.getTermsVersion())) {
                        GSCallbackHelper.onGameTermsIgnore();
                        finish();
                    }else if(termsReadModel!=null&& termsReadModel.isRead()&&itemVersion.equals(termsReadModel.getTermsVersion())){
                        GSCallbackHelper.onGameTermsIgnore();
                        finish();
                    }else {
                        // Not read yet, or a newer version with show_update on; the reply is kept
                        // for showView and onConfigurationChanged.
                        mConfigData = data;
                        showView();
                    }
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> map) {
                // On failure only local config flags decide. Both off refuses, items off ignores,
                // and otherwise any read record skips the screen whatever its version.
                CollectionApi.simpleLogWithAction("game_terms", false, errorCode, errorMessage);

                if (!LocalConfigManager.getInstance().isShowGameItems() && !LocalConfigManager.getInstance().isShowAgreementView()) {
                    GSCallbackHelper.onGameTermsRefuse( -100,"contracts empty");
                    finish();
                } else if (!LocalConfigManager.getInstance().isShowGameItems()) {
                    GSCallbackHelper.onGameTermsIgnore();
                    finish();
                } else {
                    SimpleDataModel dataModel = new SimpleDataModel(PreLoginContractsActivity.this);
                    String rr = dataModel.getAgreeTermsResult();
                    TermsReadModel termsReadModel = JsonUtils.fromJson(rr, TermsReadModel.class);
                    if (termsReadModel != null && termsReadModel.isRead()) {
                        GSCallbackHelper.onGameTermsIgnore();
                        finish();
                    } else {
                        ToastUtils.showToast(errorMessage);
                        // mConfigData is still null on this path, so showView only reveals the
                        // root without rows. The start button stays disabled from initView, while
                        // all-agree still works through initDefaultView.
                        showView();
                    }
                }
            }
        });
    }

    private void addTermsView(final TermsItem termsItem) {
        // Inflated with a null parent; the layout params are supplied when the row is added to the
        // container below.
        View container = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(PreLoginContractsActivity.this, "gs_game_terms_item_layout"), null);
        CheckBox gsIdTermsName = container.findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_terms_name_checkbox"));
        TextView gsIdTermsBtnDetail = container.findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_terms_btn_detail"));
        RelativeLayout gsIdTermsBtnDetailContainer = container.findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "rl_gs_id_terms_btn_detail"));
        ImageView gsIdTermsBtnDetailArrow = container.findViewById(ResourceUtil.getId(PreLoginContractsActivity.this, "gs_id_terms_usage_btn_detail_arrow"));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16dp gap above each row except the usage row, which is added without these params.
        params.topMargin = DensityUtil.dip2px(this, 16);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(termsItem.getShowContent())) {
                    String color = termsItem.getShowContent();
                    int index = color.indexOf("color:");
                    // Before API 24 the label text color is pulled out of the HTML and set by
                    // hand. The 7 characters after the 6-character "color:" (skipping one more
                    // character, e.g. a space) must be a "#RRGGBB" value: for "color: #FF8800" the
                    // slice is "#FF8800". If "color:" is missing, indexOf gives -1 and the slice
                    // starts at 6 of the raw string, so Color.parseColor or substring throws and
                    // the default text color is kept.
                    try {
                        int colorValue = Color.parseColor(color.substring(index + 7, index + 14));
                        gsIdTermsName.setTextColor(colorValue);
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        LogUtils.d(TAG, "terms color not parsed: " + e.getMessage());
                    }
            }
        }
        // The last item of a given type replaces the matching checkbox field. Items of any other
        // type are inflated but never added to the container, so they get no listener or tag.
        switch (termsItem.getAgreementType()) {
            case TERMS_USAGE:
                gsIdTermsUserContracts = gsIdTermsName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent()));
                }
                gsIdTermsName.setOnCheckedChangeListener(this);
                // The tag is read back as an int in onCheckedChanged to choose which status field
                // to update.
                gsIdTermsName.setTag(TERMS_USAGE);
                gsIdTermsBtnDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the item's detail page through the router, passing the item's URL
                        // as "url".
                        Router.getInstance().build("/web/AgreementFullActivity")
                                .withString("url", termsItem.getAgreementDetailUrl()).navigation();
                    }
                });
                gsIdTermsContainer.addView(container);
                // mustSelect 1 makes the box required for the start button; any other value makes
                // it optional.
                if(termsItem.getMustSelect()==1) {
                    requiredCheckBoxSet.add(gsIdTermsName);
                }else {
                    optionalCheckBoxSet.add(gsIdTermsName);
                }
                break;
            case TERMS_PERSONAL_PRIVACY:
                gsIdTermsPrivatePolicy = gsIdTermsName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent()));

                }
                gsIdTermsName.setOnCheckedChangeListener(this);
                gsIdTermsName.setTag(TERMS_PERSONAL_PRIVACY);

                gsIdTermsBtnDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.getInstance().build("/web/AgreementFullActivity")
                                .withString("url", termsItem.getAgreementDetailUrl()).navigation();
                    }
                });
                gsIdTermsContainer.addView(container, params);
                if(termsItem.getMustSelect()==1) {
                    requiredCheckBoxSet.add(gsIdTermsName);
                }else {
                    optionalCheckBoxSet.add(gsIdTermsName);
                }
                break;
            case TERMS_THIRD_PRIVACY:
                gsIdTermsThirdPolicy = gsIdTermsName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent()));
                }
                gsIdTermsName.setOnCheckedChangeListener(this);
                gsIdTermsName.setTag(TERMS_THIRD_PRIVACY);

                gsIdTermsBtnDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.getInstance().build("/web/AgreementFullActivity")
                                .withString("url", termsItem.getAgreementDetailUrl()).navigation();
                    }
                });
                gsIdTermsContainer.addView(container, params);
                if(termsItem.getMustSelect()==1) {
                    requiredCheckBoxSet.add(gsIdTermsName);
                }else {
                    optionalCheckBoxSet.add(gsIdTermsName);
                }
                break;
            case TERMS_NIGHT_PUSH:
                gsIdTermsNightPushCheckbox = gsIdTermsName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    gsIdTermsName.setText(Html.fromHtml(termsItem.getShowContent()));
                }
                gsIdTermsName.setOnCheckedChangeListener(this);
                gsIdTermsName.setTag(TERMS_NIGHT_PUSH);
                // Night push rows hide the detail text and arrow and get no detail click handler.
                gsIdTermsBtnDetail.setVisibility(View.GONE);
                gsIdTermsBtnDetailArrow.setVisibility(View.GONE);
                gsIdTermsContainer.addView(container, params);
                if(termsItem.getMustSelect()==1) {
                    requiredCheckBoxSet.add(gsIdTermsName);
                }else {
                    optionalCheckBoxSet.add(gsIdTermsName);
                }
                // Kept for showTips, which uses it when this box is checked and again after
                // syncing.
                nightPushTip = termsItem.getNightAgreementTips();
                break;
            default:
                break;
        }
    }

    public void close(View v) {
        // Refusal code -101; back press also routes here with a null view, which this method does
        // not use.
        GSCallbackHelper.onGameTermsRefuse(-101,"user refuse");
        finish();
    }

    /**
     * Time of the last handled click, in milliseconds; 0 means nothing has been handled yet.
     */
    private long firstClicked;
    @Override
    public void onClick(View v) {
        // Ignores clicks within one second of the last handled one, across both buttons. For a
        // click at t, a second at t+600 is dropped and one at t+1200 is handled.
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked < 1000) {
            return;
        }
        LogUtils.d("PreLoginContractsActivity", "clicked");
        firstClicked = System.currentTimeMillis();
        if (v.equals(gsIdBtnAllAgree)) {
            // Each setChecked fires onCheckedChanged when the box was unchecked, updating statuses
            // and possibly showing the night push tip.
            for (CheckBox checkBox:requiredCheckBoxSet){
                checkBox.setChecked(true);
            }
            for (CheckBox box:optionalCheckBoxSet){
                box.setChecked(true);
            }
            // Must run before syncData so that, with no config rows, every status still reads as
            // checked.
            initDefaultView();
            syncData();
        } else if (v.equals(gsIdBtnStart)) {
            syncData();
        }
    }

    private void initDefaultView() {
        // With no configured rows, creates detached checked boxes for missing fields so syncData
        // sends 1 for all four statuses. When rows exist, types missing from the config stay null
        // and sync as 0.
        if (mConfigData == null || TextUtils.isEmpty(mConfigList)) {
            if (gsIdTermsNightPushCheckbox == null) {
                gsIdTermsNightPushCheckbox = new CheckBox(this);
                gsIdTermsNightPushCheckbox.setChecked(true);
            }
            if (gsIdTermsUserContracts == null) {
                gsIdTermsUserContracts = new CheckBox(this);
                gsIdTermsUserContracts.setChecked(true);
            }
            if (gsIdTermsPrivatePolicy == null) {
                gsIdTermsPrivatePolicy = new CheckBox(this);
                gsIdTermsPrivatePolicy.setChecked(true);
            }
            if (gsIdTermsThirdPolicy == null) {
                gsIdTermsThirdPolicy = new CheckBox(this);
                gsIdTermsThirdPolicy.setChecked(true);
            }
        }
    }

    private void onCheckStateChanged(){
        // Starts true, so an empty required set enables the button; the first unchecked box
        // disables it.
        boolean areAllChecked = true;
        for (CheckBox box:requiredCheckBoxSet){
            Log.e("sys","++++++"+box.isChecked()+"+++++"+box.getTag());
            if(!box.isChecked()){
                areAllChecked = false;
                break;
            }
        }
        if (areAllChecked) {
            gsIdBtnStart.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_outline_bg"));
            gsIdBtnStart.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "gs_color_main")));
            gsIdBtnStart.setEnabled(true);
        } else {
            gsIdBtnStart.setBackgroundResource(ResourceUtil.getDrawableId(this, "gs_gray_bg"));
            gsIdBtnStart.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "gs_color_C0C0C0")));
            gsIdBtnStart.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every box with this listener got an int tag in addTermsView, so the cast holds for them.
        int tag = (int) buttonView.getTag();
        switch (tag) {
            case TERMS_USAGE:
                AgreementConstant.ENABLE__USER_AGREEMENT_STATUS = isChecked ? 1 : 0;
                break;
            case TERMS_PERSONAL_PRIVACY:
                AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS = isChecked ? 1 : 0;
                break;
            case TERMS_THIRD_PRIVACY:
                AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS = isChecked ? 1 : 0;
                break;
            case TERMS_NIGHT_PUSH:
                AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS = isChecked ? 1 : 0;
                // The tip is shown only when the box turns on, not when it turns off.
                if(isChecked){
                    showTips();
                }
                break;
            default:
                break;
        }
        onCheckStateChanged();
    }

    private void syncData() {
        Map<String, String> formMap = new HashMap<>(2);
        JsonObject jsonObject = new JsonObject();
        // Statuses are recomputed from the current checkboxes, and a null field counts as 0, so
        // the upload matches the screen rather than earlier listener writes.
        AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS = gsIdTermsNightPushCheckbox != null &&gsIdTermsNightPushCheckbox.isChecked() ? 1 : 0;
        AgreementConstant.ENABLE__USER_AGREEMENT_STATUS = gsIdTermsUserContracts != null &&gsIdTermsUserContracts.isChecked() ? 1 : 0;
        AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS = gsIdTermsPrivatePolicy != null && gsIdTermsPrivatePolicy.isChecked() ? 1 : 0;
        AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS = gsIdTermsThirdPolicy != null && gsIdTermsThirdPolicy.isChecked() ? 1 : 0;
        jsonObject.addProperty("night_agreement_status", AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS);
        jsonObject.addProperty("user_agreement_status", AgreementConstant.ENABLE__USER_AGREEMENT_STATUS);
        jsonObject.addProperty("privacy_agreement_status", AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS);
        jsonObject.addProperty("third_agreement_status", AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS);
        // The form carries the four statuses as one JSON string plus a millisecond timestamp.
        formMap.put("agreement_data", jsonObject.toString());
        formMap.put("ts", String.valueOf(System.currentTimeMillis()));

        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/sync_agreement_status", formMap, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // Both outcomes continue to the game, so a failed upload never blocks the player.
                returnToGame();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage, Map<String, Object> map) {
                returnToGame();
            }
        });
    }

    private void returnToGame() {
        SimpleDataModel dataModel = new SimpleDataModel(this);
        TermsReadModel model = new TermsReadModel();
        model.setRead(true);
        // Saving the version lets the next loadData with the same item_version skip the screen.
        model.setTermsVersion(itemVersion);
        boolean enableNightPush = gsIdTermsNightPushCheckbox!=null&&gsIdTermsNightPushCheckbox.isChecked();
        model.setEnableNightPush(enableNightPush);
        dataModel.saveTermsAgreeResult(JsonUtils.toJson(model));
        if(enableNightPush){
            showTips();
        }

        // Reports whether night push was accepted, then closes the screen.
        GSCallbackHelper.onGameTermsSuccess(enableNightPush);
        finish();
    }
    @Override
    public void onBackPressed(){
        close(null);
    }

    private void showTips(){
        if(TextUtils.isEmpty(nightPushTip)){
            return;
        }
        // The tip is used as a format string whose single argument is the current date, formatted
        // as year-month-day in the device's default time zone.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(new Date());
        ToastUtils.showToast(String.format(nightPushTip,dateString));

    }
}
