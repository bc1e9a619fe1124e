/*
 * Stores, recovers and deletes the tourist access key. The key always lives in SharedPreferences
 * through SimpleDataModel, and when the SDK config's tourist-save switch is on it is also written
 * to shared storage so it can be recovered after local data is cleared. On Android 11 and above
 * the copy goes through MediaStoreUtils, with its generated file name remembered in GameSpUtils
 * under KEY_MEDIA_FILE_NAME. On older versions it is a file Downloads/tourist_<gameId>.data, gated
 * on storage permission and a mounted volume. All storage work runs as CacheThreadPoolManager
 * tasks, so save and delete return before the file work finishes, and recovery from storage
 * reports to the listener on a pool thread.
 */
package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.MediaStoreUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TouristUtils
 * 游客账号管理
 */
public class TouristUtils {

    /**
     * Preference key holding the media-store file name of the latest saved copy; reads and deletes
     * on Android 11 and above find the entry through it.
     */
    public static final String KEY_MEDIA_FILE_NAME = "media_file_name";
    /**
     * Per-instance log tag taken from the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * 删除缓存的游客登录信息
     *
     * @param context
     * @param gameId
     */
    public void deleteCachedTouristAccessKey(Context context, String gameId) {
        // 清理SharePreferece中的数据
        deleteAccessKeyFromSP(context);

        // 清理SD卡中的文件
        deleteTouristFromSDCard(context, gameId);
    }

    /**
     * 从SDcard中删除游客登录信息
     *
     * @param context
     * @param gameId
     */
    private void deleteTouristFromSDCard(final Context context, final String gameId) {
        // Deletion is attempted whether or not the tourist-save switch is on, so a copy left from
        // an earlier save is still removed.
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The stored name locates the entry saved last; it is removed afterwards so a
                    // later read does not look for a deleted entry.
                    String media_file_name = GameSpUtils.getInstance().getString(KEY_MEDIA_FILE_NAME);
                    MediaStoreUtils.deleteDataFromMediaStore(SDKLoader.applicationContext, media_file_name);
                    // 清理存储的文件名
                    GameSpUtils.getInstance().remove(KEY_MEDIA_FILE_NAME);
                } else {
                    // Below Android 11, writing to the public Downloads folder needs this
                    // permission; without it the task quietly stops.
                    int permission = context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                            Process.myPid(), Process.myUid());
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.d(TAG, "delete_sd_access_key_sdcard_permission");
                        return;
                    }

                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        LogUtils.d(TAG, "delete_sd_access_key_media_unmounted");
                        return;
                    }

                    // The same path rule appears in save and read, so all three methods agree on
                    // the file for a given gameId, for example tourist_42.data.
                    String dir_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String file_name = "tourist_" + gameId + ".data";
                    File dir = new File(dir_path, file_name);

                    try {
                        // 删除SD卡上的清单文件
                        dir.delete();
                        // File.delete reports failure by its return value, which is not checked,
                        // so this success line is logged even when no file existed.
                        LogUtils.d(TAG, "delete_sd_tourist_access_key_success");
                    } catch (Exception e) {
                        LogUtils.d(TAG, "delete_sd_tourist_access_key_failed");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sp中删除游客登录信息
     */
    private void deleteAccessKeyFromSP(Context context) {
        SimpleDataModel dataModel = new SimpleDataModel(context);
        // An empty token stands for "no key"; getCachedTouristAccessKey treats an empty SP value
        // as missing and falls back to storage.
        dataModel.putTouristToken("");
        LogUtils.d(TAG, "delete_sp_tourist_access_key_success");
    }

    /**
     * SP中存储游客登录信息
     */
    private void saveAccessKeyToSP(Context context, String accessKey) {
        SimpleDataModel dataModel = new SimpleDataModel(context);
        // Always done synchronously, before any storage copy is queued.
        dataModel.putTouristToken(accessKey);
        LogUtils.d(TAG, "save_sp_tourist_access_key_success");
    }

    /**
     * SP中获取游客登录信息
     */
    private String getAccessKeyFromSP(Context context) {
        // May return an empty value, which the caller treats as absent.
        SimpleDataModel dataModel = new SimpleDataModel(context);
        return dataModel.getTouristToken();
    }

    /**
     * 游客登录信息保存到SP和缓存
     */
    public void saveTouristAccessKey(Context context, String gameId, String accessKey) {
        // 保存游客登录信息到SP
        saveAccessKeyToSP(context, accessKey);

        // 保存游客登录信息到SDcard
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristSaveSwitch()) {
            // 定制游客登录开关状态时,存储游客信息到缓存
            saveAccessKeyToSDCard(context, gameId, accessKey);
        }
    }

    /**
     * 游客登录信息保存到SDcard
     */
    private void saveAccessKeyToSDCard(final Context context, final String gameId, final String accessKey) {
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Empty keys are never written to storage, so a storage copy always holds a
                // non-empty key.
                if (TextUtils.isEmpty(accessKey)) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 删除之前存储的数据
                    String prevFileName = GameSpUtils.getInstance().getString(KEY_MEDIA_FILE_NAME);
                    // The old entry is removed first because each save makes a new, time-stamped
                    // file name; this keeps only one copy in the media store.
                    MediaStoreUtils.deleteDataFromMediaStore(SDKLoader.applicationContext, prevFileName);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
                    // The pattern gives names like Guest_<gameId>_<date>_<hour_minute_second>.sea,
                    // using underscores instead of colons in the time.
                    String file_name = "Guest_" + gameId + "_" + sdf.format(new Date()) + ".sea";
                    boolean isSuccess = MediaStoreUtils.saveDataToMediaStore(SDKLoader.applicationContext, file_name, accessKey);
                    // The name is kept only on success; on failure it is cleared, because the
                    // previous entry was already deleted above.
                    if (isSuccess) {
                        // 存储文件名到preference
                        GameSpUtils.getInstance().putString(KEY_MEDIA_FILE_NAME, file_name);
                    } else {
                        // 清理存储的fileName
                        GameSpUtils.getInstance().remove(KEY_MEDIA_FILE_NAME);
                    }
                } else {
                    // Below Android 11 the copy goes to Downloads and needs write permission; a
                    // missing permission or unmounted volume skips the copy without error.
                    int permission = context.checkPermission(
                            "android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(),
                            Process.myUid());
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.d(TAG, "save_sd_access_key_sdcard_permission");
                        return;
                    }

                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        LogUtils.d(TAG, "save_sd_access_key_media_unmounted");
                        return;
                    }

                    String dir_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String file_name = "tourist_" + gameId + ".data";
                    File dir = new File(dir_path, file_name);

                    try {
                        // Writes the raw key bytes with no newline, so the single readLine in
                        // getAccessKeyFromSDCard gets back the whole key. Both sides use the
                        // platform default charset.
                        FileOutputStream fos = new FileOutputStream(dir);
                        fos.write(accessKey.getBytes());
                        fos.close();

                        LogUtils.d(TAG, "save_sd_tourist_access_key_success");
                    } catch (Exception e) {
                        LogUtils.d(TAG, "save_sd_tourist_access_key_failed");
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * 获取缓存里的游客登录信息
     */
    public void getCachedTouristAccessKey(Context context, final String gameId, TouristRecoverListener recoverListener) {
        // 从SP中获取游客登录信息
        String accessKey = getAccessKeyFromSP(context);
        // The SP path answers synchronously on the caller's thread; the storage path answers later
        // from a pool thread.
        if (!TextUtils.isEmpty(accessKey)) {
            LogUtils.d(TAG, "get_sp_tourist_access_key_success");
            // With a non-empty SP value, storage is not consulted.
            recoverListener.onRecoverFinish(accessKey);
        } else {
            LogUtils.d(TAG, "get_sp_tourist_access_key_failed");
            // 定制游客登录开关状态时，从SDcard中获取游客登录态
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristSaveSwitch()) {
                // Only reached when SP is empty and the save switch is on; otherwise the listener
                // gets null at once.
                getAccessKeyFromSDCard(context, gameId, recoverListener);
            } else {
                recoverListener.onRecoverFinish(null);
            }
        }
    }

    /**
     * 从SDcard中获取游客登录信息
     *
     * @param context
     * @param gameId
     * @param touristRecoverListener
     */
    private void getAccessKeyFromSDCard(final Context context, final String gameId, final TouristRecoverListener touristRecoverListener) {
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // With no listener there is nobody to report to, so the task does no reading.
                if (touristRecoverListener == null) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String media_file_name = GameSpUtils.getInstance().getString(KEY_MEDIA_FILE_NAME);
                    // The name stored at save time points at the latest entry; if no save
                    // succeeded on this install, the lookup is given whatever the preference
                    // holds.
                    String accessKey = MediaStoreUtils.readDataFromMediaStore(SDKLoader.applicationContext, media_file_name);
                    touristRecoverListener.onRecoverFinish(accessKey);
                } else {
                    // The read path checks the read permission, while save and delete check the
                    // write permission.
                    int permission = context.checkPermission("android.permission.READ_EXTERNAL_STORAGE",
                            Process.myPid(), Process.myUid());

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.d(TAG, "read_sd_access_key_no_read_sdcard_permission");
                        touristRecoverListener.onRecoverFinish(null);
                        return;
                    }

                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        LogUtils.d(TAG, "read_sd_access_key_media_unmounted");
                        touristRecoverListener.onRecoverFinish(null);
                        return;
                    }

                    String dir_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String file_name = "tourist_" + gameId + ".data";
                    File dir = new File(dir_path, file_name);

                    // A missing file is reported as null, the same result as a missing permission
                    // or unmounted volume, so callers see only "recovered" or "not recovered".
                    if (!dir.exists()) {
                        LogUtils.d(TAG, "sd_access_key_file_not_exists");
                        touristRecoverListener.onRecoverFinish(null);
                        return;
                    }

                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dir)));
                        // Only the first line is read, which holds the whole key because saving
                        // writes no line breaks.
                        String accessKey = br.readLine();
                        br.close();

                        LogUtils.d(TAG, "read_sd_tourist_access_key_success");
                        touristRecoverListener.onRecoverFinish(accessKey);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "read_sd_tourist_access_key_failed");
                        // Any read error ends in null, so every path through this task calls the
                        // listener exactly once.
                        touristRecoverListener.onRecoverFinish(null);
                    }
                }
            }
        });
    }

    /**
     * Callback for recovery; accessKey is null or empty when no key was found, and the thread it
     * runs on depends on which source answered.
     */
    public interface TouristRecoverListener {
        void onRecoverFinish(String accessKey);
    }
}
