/*
 * Tells whether an activity is usable: false for null or finishing, and on API 17 and later also
 * for destroyed.
 */
package com.gs.android.base.utils

import android.app.Activity
import android.os.Build

object ContextUtils {

    fun checkActivity(activity: Activity?): Boolean {
        if (activity == null ) {
            return false
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !activity.isFinishing && !activity.isDestroyed
        } else {
            !activity.isFinishing
        }
    }
}
