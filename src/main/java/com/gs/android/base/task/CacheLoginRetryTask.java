/*
 * Retries a cached-credential login once a minute until it settles. start lazily creates a
 * single-thread scheduler held in a static field and runs doLogin at a fixed 60-second rate after
 * a 60-second delay. A success saves the returned user with the given access key and login type;
 * three failure codes clear the stored user and report the account as invalid. Both outcomes call
 * shutdown, which stops and discards the scheduler so a later start builds a new one.
 */
package com.gs.android.base.task;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 重试缓存时任务
 */
public class CacheLoginRetryTask {
    private static ScheduledExecutorService scheduledExecutorService;

    public static void start(final String accessKey, final String ticket, final int loginType) {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // Each call adds another periodic task to the existing scheduler, so repeated calls
        // without shutdown run several retries per minute.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                doLogin(accessKey, ticket, loginType);
            }
        }, 60 * 1000, 60 * 1000, TimeUnit.MILLISECONDS);

    }


    private static void doLogin(final String accessKey, String ticket, final int loginType) {
        CacheLoginTask.doLogin(accessKey, ticket, new SimpleHttpCallback<User>(User.class) {
            @Override
            public void onRequestSuccess(User user) {
                // A null user still ends the retries, with nothing saved.
                if (user != null) {
                    user.setAccessKey(accessKey);
                    user.setLoginType(loginType);
                    //让用户信息保存至缓存（内存和文件）
                    UserModel.getInstance().saveUser(user);
                }
                shutdown();
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // Only these three codes stop the schedule; any other failure leaves it running,
                // so the login is tried again a minute later.
                if (code == -101 || code == 500002 || code == 200007) {
                    shutdown();
                    UserModel.getInstance().clearUser();
                    //清空本地游客token
                    if (loginType == 3) {
                        new TouristUtils().deleteCachedTouristAccessKey(GameModel.getApplicationContext(), GameModel.getAppId());
                    }
                    //accessKey过期，直接通知开发者
                    GSCallbackHelper.onAccountInvalid();
                }
            }
        });
    }

    /**
     * 关闭定时任务
     */
    public static void shutdown() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
            // Nulling the field lets the next start create a fresh executor, since a shut-down
            // executor rejects new tasks.
            scheduledExecutorService = null;
        }
    }
}
