/*
 * Exposes methods to a WebView's JavaScript and forwards each call to the host Activity or to a
 * callback. Each constructor sets at most one callback. Pay, close-button and params calls reach
 * only a JsBridgeCallBack, recaptcha calls reach only a SimpleJsBridgeCallBack, and a call with no
 * matching callback does nothing. addImage either requests storage read permission or opens an
 * image picker. The outcome returns to the Activity under the two request codes below, which its
 * own result handlers have to match.
 */
package com.gs.android.base.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.webkit.JavascriptInterface;

import com.base.commonlib.toast.ToastUtils;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceJSBridge {
    private final Activity mActivity;
    /**
     * Request code of the image chooser started by addImage.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 1000;
    /**
     * Request code of the storage permission request made by addImage.
     */
    public static final int REQUEST_CODE_READ_PERMISSION = 1001;

    /**
     * Leaves both callbacks null, so only closeWeb and addImage have any effect.
     */
    public CustomerServiceJSBridge(Activity activity) {
        mActivity = activity;
    }

    private JsBridgeCallBack mJsBridgeCallBack = null;
    private SimpleJsBridgeCallBack mSimpleJsBridgeCallBack = null;

    public CustomerServiceJSBridge(Activity activity, JsBridgeCallBack jsBridgeCallBack) {
        mActivity = activity;
        mJsBridgeCallBack = jsBridgeCallBack;
    }

    public CustomerServiceJSBridge(Activity activity, SimpleJsBridgeCallBack jsBridgeCallBack) {
        mActivity = activity;
        mSimpleJsBridgeCallBack = jsBridgeCallBack;
    }

    @JavascriptInterface
    public void onPayResponse(int event, String why) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onPayResponse(event, why);
        }
    }

    @JavascriptInterface
    public void onShowCloseButton(boolean showButton) {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onShowCloseButton(showButton);
        }
    }

    @JavascriptInterface
    public void onGetParams() {
        if (mJsBridgeCallBack != null) {
            mJsBridgeCallBack.onGetParams();
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        // The isFinishing check keeps repeated close calls from finishing the Activity twice.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void addImage() {
        // checkPermission with this process's pid and uid exists on every API level. Runtime
        // requests exist only from M (API 23), so on older versions a denied check just shows the
        // toast.
        if (mActivity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) !=
                PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast(mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_need_sdcard_permission")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 没有权限，申请权限
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!permissions.isEmpty()) {
                    String[] permissionsArr = permissions.toArray(new String[permissions.size()]);
                    mActivity.requestPermissions(permissionsArr, REQUEST_CODE_READ_PERMISSION);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE offers only content that can be opened as
            // a stream. Wrapping it in a chooser makes the app list appear on every call.
            mActivity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_CHOOSE_IMAGE);
        }
    }


    /**
     * js 返回数据
     *
     * @param data 返回的数据
     */
    @JavascriptInterface
    public void recaptchaSuccess(String data) {
        if (mSimpleJsBridgeCallBack != null) {
            mSimpleJsBridgeCallBack.recaptchaSuccess(data);
        }
    }

    @JavascriptInterface
    public void recaptchaCancel() {
        if (mSimpleJsBridgeCallBack != null) {
            mSimpleJsBridgeCallBack.recaptchaCancel();
        }
    }
}
