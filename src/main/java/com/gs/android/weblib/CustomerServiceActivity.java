/*
 * Shows a full-screen customer-service web page in a WebView and lets that page upload a picked
 * image. The page reaches native code through CustomerServiceJSBridge, which is registered under a
 * name taken from string resources; a granted permission request with code CHOOSE_IMAGE calls the
 * bridge's addImage. A picker result with request code 1000 is resolved to a file path by
 * handleImage and getImagePath, then posted with the user's access key through NetworkUtil. Each
 * outcome of that result becomes a message to uploadHandler, which turns it into a string and
 * passes it to the page's window.handleAnd function.
 */
package com.gs.android.weblib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.gs.android.base.BaseWebActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.web.CustomerServiceJSBridge;
import com.gs.android.base.widget.CustomWebView;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CustomerServiceActivity extends BaseWebActivity {

    /**
     * Built from the runtime class, so logs from a subclass carry the subclass name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Public request code; here it is only compared in onRequestPermissionsResult, where it gates
     * the call to the bridge's addImage.
     */
    public static final int CHOOSE_IMAGE = 0x3E9;

    /**
     * Message codes read by uploadHandler to choose the string handed to the page.
     */
    private static final int UPLOAD_SUCCESS = 2001;
    private static final int UPLOAD_FAILED = 2002;
    private static final int USER_CANCEL = 2003;
    private static final int PERMISSION_DENIAL = 2004;
    private static final int PAGE_FAILED = 2005;

    private FrameLayout llWebView;
    private CustomWebView mWebView;

    private CustomerServiceJSBridge customerServiceJsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));

        // Must exist before initView, because initView registers this object on the WebView.
        customerServiceJsBridge = new CustomerServiceJSBridge(this);

        initView();
        initData();
    }

    public void initView() {
        llWebView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));

        mWebView = new CustomWebView(mContext);

        WebSettings ws = mWebView.getSettings();
        //启用javascript
        ws.setJavaScriptEnabled(true);
        //自动加载图片
        ws.setLoadsImagesAutomatically(true);

        String jsName = getString(ResourceUtil.getStringId(this, "gs_string_js_bridge_name"));
        // Page scripts reach the bridge as a global object named by the string resource, so the
        // resource and the page's scripts must use the same name.
        mWebView.addJavascriptInterface(customerServiceJsBridge, jsName);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        llWebView.addView(mWebView, layoutParams);
    }

    public void initData() {

        String url = Host.customerServiceUrl;

        User data = UserModel.getInstance().getUser();

        if (data != null) {
            String accessKey = data.getAccessKey();
            // With a user the URL becomes customerServiceUrl +
            // "?game_id=<appId>&access_key=<key>"; without one only game_id is sent, so the page
            // sees no login.
            url = url + "?game_id=" + GameModel.getAppId() + "&access_key=" +
                    accessKey;
        } else {
            url = url + "?game_id=" + GameModel.getAppId();
        }

        // 追加国际化配置
        String langParams = getLangParams(url);

        // The suffix from getLangParams in the base class is appended after the query already
        // holds game_id, so it is added to an existing query string.
        url += langParams;

        mWebView.loadUrl(url);
    }

    public void webBack(View view) {
        // Does nothing when there is no history, so the button never leaves the page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }

    }

    public void webForward(View view) {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void webRefresh(View view) {
        mWebView.reload();
    }

    public void webClose(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // 记录 llWebView 的父容器
            ViewGroup parent = (ViewGroup) llWebView.getParent();
            //移除 mWebView 页面
            parent.removeAllViews();

            // 释放 webview
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, so for a multi-permission request just the first
        // permission decides whether addImage runs.
        if (requestCode == CHOOSE_IMAGE
                && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (customerServiceJsBridge != null) {
                customerServiceJsBridge.addImage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择界面返回
        if (requestCode == 1000) {
            try {

                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }

                // A missing intent, a result other than RESULT_OK or an intent without data all
                // count as a cancel, and the page gets user_cancel.
                if (uri == null) {
                    // 用户取消上传操作
                    uploadHandler.sendEmptyMessage(USER_CANCEL);
                    return;
                }

                User userInfo = UserModel.getInstance().getUser();
                // The upload needs the access key, so with no logged-in user the page is told
                // upload_failed and nothing is sent.
                if (userInfo == null) {
                    uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
                    return;
                }

                // Can be null when the URI's authority or scheme is not one handleImage resolves;
                // the value goes to executeForUpload as it is.
                String path = handleImage(data);
                Map<String, String> params = new HashMap<>();
                params.put("game_id", GameModel.getAppId());
                params.put("access_key", userInfo.getAccessKey());
                params.put("web_code", "6");

                NetworkUtil.executeForUpload(Host.uploadHost,
                        "/api/common/file/upload",
                        path, params, new StringCallback() {
                            @Override
                            public void onSuccess(Request request, String result) {
                                super.onSuccess(request, result);
                                LogUtils.d(TAG, "upload success:" + result);
                                // The raw server response travels in msg.obj and reaches the page
                                // unchanged apart from escaping in uploadHandler.
                                uploadHandler.sendMessage(uploadHandler.obtainMessage(UPLOAD_SUCCESS, result));
                            }

                            @Override
                            public void onError(Request request, HttpException e) {
                                super.onError(request, e);
                                LogUtils.d(TAG, "upload error:code=" + e.getErrorCode() + ",message=" + e.getMessage());
                                uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
                            }
                        });

            } catch (SecurityException mE) {
                uploadHandler.sendEmptyMessage(PERMISSION_DENIAL);
            } catch (Exception e) {
                e.printStackTrace();
                uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
            }
        }
    }

    /**
     * Created while the activity is built, so it runs on that thread's looper and every loadUrl
     * call below happens there, whichever thread the upload callbacks use.
     */
    private final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A message code with no branch here leaves this empty, and the page receives an empty
            // string.
            String uploadResult = "";
            if (msg.what == UPLOAD_SUCCESS) {
                uploadResult = (String) msg.obj;
            } else if (msg.what == USER_CANCEL) {
                uploadResult = "{\"responseStatus\":\"user_cancel\"}";
            } else if (msg.what == UPLOAD_FAILED) {
                uploadResult = "{\"responseStatus\":\"upload_failed\"}";
            } else if (msg.what == PERMISSION_DENIAL) {
                uploadResult = "{\"responseStatus\":\"permission_denial\"}";
            }

            // 转义后放入 JS 单引号字符串
            if (uploadResult != null) {
                // Backslashes are doubled before quotes are escaped; in the reverse order the
                // backslash added before each quote would itself be doubled and end the JS string
                // early. Example: it's\x becomes it\'s\\x.
                uploadResult = uploadResult.replace("\\", "\\\\").replace("'", "\\'");
            }

            // Null once onDestroy has run, so messages arriving after that are dropped.
            if (mWebView != null) {
                mWebView.loadUrl("javascript:window.handleAnd('" + uploadResult + "')");
            }

        }
    };

    /**
     * Turns the picked URI into a filesystem path by querying a content provider. For a media
     * document with ID image:42 the selection is "_id=42" on the external images table. A
     * downloads document ID is parsed as a long and appended to the public downloads URI; a
     * non-numeric ID throws NumberFormatException, which onActivityResult reports as
     * upload_failed. Other document authorities, and non-content URIs on SDK 19 and above, return
     * null.
     */
    private String handleImage(Intent data) {
        Uri uri = data.getData();
        String imagePath = null;
        //判断版本是否在4.4以上
        if (Build.VERSION.SDK_INT >= 19) {
            //获取content类型的地址
            if (DocumentsContract.isDocumentUri(this, uri)) {
                //如果是document类型的uri，则通过document的id进行处理
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document IDs have the form "type:id", for example image:42 gives 42.
                    // An ID without a colon would throw ArrayIndexOutOfBounds, which
                    // onActivityResult catches and reports as upload_failed.
                    String id = docId.split(":")[1];//解析出id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads")
                            , Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }

            } else if ("content".equals(uri.getScheme())) {
                //如果是content类型的uri,则普通方式解析
                imagePath = getImagePath(uri, null);
            }
        } else {
            imagePath = getImagePath(uri, null);
        }

        return imagePath;
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
