/*
 * Fetches the user's detail by access key and maps it to a numeric account type. For a type other
 * than 3 or -1, it deletes the cached tourist key, stores the type on the cached user and reports
 * a bind; otherwise the caller's tourist flag is kept. Every path, including failure, ends in
 * AgreementTask.check.
 */
package com.gs.android.usercenterlib.service

import android.app.Activity
import android.text.TextUtils
import com.gs.android.base.agreement.AgreementTask
import com.gs.android.base.bussnessUtils.TouristUtils
import com.gs.android.base.collection.CollectionApi
import com.gs.android.base.config.GameModel
import com.gs.android.base.model.UserModel
import com.gs.android.base.net.Host
import com.gs.android.base.net.NetworkUtil
import com.gs.android.base.net.ParamsBuilder
import com.gs.android.base.net.model.SimpleHttpCallback
import com.gs.android.base.utils.LogUtils
import com.gs.android.usercenterlib.model.UserDetail

/**
 * 同步用户类型
 *
 */
object SyncUserTypeHelper {
    const val TAG = "SyncUserTypeHelper"


    //同步用户类型
    fun syncUserType(accessKey: String, activity: Activity, isTourist: Boolean, sdcard: Boolean) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/query.user.detail",
            ParamsBuilder.builder().newParam("access_key", accessKey).build(),
            object : SimpleHttpCallback<UserDetail>(UserDetail::class.java, null) {
                override fun onRequestSuccess(data: UserDetail?) {
                    LogUtils.d(TAG, "request sync user type success")
                    if (data != null) {
                        // Example: an empty email with a tel gives 6 and takes the branch below; a
                        // tourist with nothing else matched gives 3 and falls through.
                        val userType = getAccountType(data)
                        //非游客且类型有效时，更新本地用户的类型
                        if (userType != 3 && userType != -1) {
                            //账号已是正式账号，清除本地的游客账号缓存
                            TouristUtils().deleteCachedTouristAccessKey(
                                GameModel.getApplicationContext(),
                                GameModel.getAppId()
                            )
                            // With no cached user the type is not set, yet saveUser still runs.
                            val u = UserModel.getInstance().getUser()
                            if (u != null) {
                                u.loginType = userType
                            }
                            UserModel.getInstance().saveUser(u)
                            CollectionApi.bind(true, userType, 0, "cache_redeem")
                            // userType is never 3 here, so this check always runs as non-tourist.
                            AgreementTask.check(activity, userType==3, sdcard)
                            // Returning skips the fallback check below.
                            return
                        }
                    }
                    // Reached for a type of 3 or a null detail; the caller's isTourist flag
                    // decides.
                    AgreementTask.check(activity,isTourist,sdcard)
                }

                override fun onRequestFailed(code: Int, message: String?, data: Map<String, Any>?) {
                    // Failure is reported as type 3 with the server's code and message.
                    CollectionApi.bind(false,3, code, message)
                    LogUtils.d(
                        TAG,
                        "request sync user type fail, cold is $$code , message is $message "
                    )
                    AgreementTask.check(activity,isTourist,sdcard)
                }
            })

    }

    /**
     * Priority: email, then tel, then third-party channel types "1", "4", "2", then the tourist
     * flag; the first match wins, 7 otherwise.
     */
    fun getAccountType(user: UserDetail?): Int {
        if (user == null) {
            return -1
        }
        if (!TextUtils.isEmpty(user.email)) {
            return 0
        } else if (!TextUtils.isEmpty(user.tel)) {
            return 6
        } else {
            // Each channel type gets its own pass, so channels ["2","4"] return 5, not 2.
            var thirdAccounts = user.thirdAccounts
            if (thirdAccounts != null) {
                for (thirdAccount in thirdAccounts) {
                    if ("1" == thirdAccount.channelType) {
                        return 1
                    }
                }
                for (thirdAccount in thirdAccounts) {
                    if ("4" == thirdAccount.channelType) {
                        return 5
                    }
                }
                for (thirdAccount in thirdAccounts) {
                    if ("2" == thirdAccount.channelType) {
                        return 2
                    }
                }
            }
        }
        if (user.isTourist) {
            return 3
        }
        return 7
    }
}
