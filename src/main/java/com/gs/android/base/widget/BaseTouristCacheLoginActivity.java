/*
 * A base activity that imports a guest account from a file the user picks. onActivityResult checks
 * the returned Uri's path, then reads the file on a pool thread, saves its text as the guest
 * access key and routes to the cache-login screen with it. Subclasses must launch the picker with
 * TOUR_FILE_REQUEST_CODE. Other request codes and non-OK results pass through untouched. A
 * rejected path, missing data or a read error shows the same wrong-file toast.
 */
package com.gs.android.base.widget;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * des:游客账号登录
 */
public class BaseTouristCacheLoginActivity extends BaseActivity {
    /**
     * Suffix the picked path must end with.
     */
    static public final String END_STUFF = ".sea";
    /**
     * Only results carrying this request code are handled here.
     */
    public static int TOUR_FILE_REQUEST_CODE = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TOUR_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                final Uri uri = data.getData();
                final String path = uri.getPath();
                // The path must be non-empty, end with ".sea" and contain the app id somewhere.
                // For app id 123, ".../123_guest.sea" passes, while ".../guest.sea" and
                // ".../123.txt" fail.
                if (TextUtils.isEmpty(path) || !path.endsWith(END_STUFF) || !path.contains(GameModel.getAppId())) {
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_guest_account_wrong_file")));
                    return;
                }
                // Reading, saving and routing run on a pool thread, so the main thread is not
                // blocked by file I/O.
                CacheThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        ContentResolver resolver = getContentResolver();
                        try {
                            InputStream is = resolver.openInputStream(uri);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            int len;
                            byte[] buffer = new byte[1014];

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Copies the stream in chunks into memory until read reports no more
                            // bytes.
                            while ((len = bis.read(buffer)) > 0) {
                                baos.write(buffer, 0, len);
                                baos.flush();
                            }
                            baos.flush();
                            baos.close();
                            bis.close();
                            // The whole file is decoded as UTF-8 and used unchanged as the access
                            // key.
                            String tourist_content = new String(baos.toByteArray(), Charset.forName("UTF-8"));
                            LogUtils.d("LoginMenuActivity", "tourist_content length:" + tourist_content.length());
                            // 保存到本地一份
                            new TouristUtils().saveTouristAccessKey(GameModel.getApplicationContext(), GameModel.getAppId(), tourist_content);
                            // The key is saved locally before navigation, so the local copy exists
                            // even if the next screen fails. The file text is passed as
                            // access_key, and the boolean extras mark the login as coming from
                            // storage and from retrieving users.
                            Router.getInstance().build("/emailLogin/CacheLoginActivity")
                                    .withString("access_key", tourist_content)
                                    .withInt("login_type", 3)
                                    .withBoolean("sdcard", true)
                                    .withBoolean("fromRetrieveUsers", true).navigation();
                        } catch (Exception e) {
                            ToastUtils.showToast(getString(ResourceUtil.getStringId(BaseTouristCacheLoginActivity.this, "gs_string_guest_account_wrong_file")));
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_guest_account_wrong_file")));
            }

        }
    }
}
