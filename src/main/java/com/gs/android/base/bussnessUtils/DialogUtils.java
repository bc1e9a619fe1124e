/*
 * Keeps one process-wide loading dialog through a lazily created singleton, so callers can show
 * and hide the spinner without holding the dialog themselves. createProgress shows a new
 * non-cancelable LoadProgressDialog unless one is already showing, and closeProgressDialog
 * dismisses it.
 */
package com.gs.android.base.bussnessUtils;

import android.app.Activity;

/**
 * DialogUtils
 */
public class DialogUtils {

    private static DialogUtils mDialogUtils;

    private LoadProgressDialog mProgress;

    public static DialogUtils getInstance() {
        if (mDialogUtils == null) {
            mDialogUtils = new DialogUtils();
        }
        return mDialogUtils;
    }

    public static void destroyDialogUtils() {
        if (mDialogUtils != null) {
            mDialogUtils = null;
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void closeProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress.cancel();
        }
    }

    public void createProgress(Activity activity) {
        // Skips creation when a dialog is already visible, so repeated calls show only one
        // spinner, and when the activity is finishing, since a dialog cannot be shown on it.
        if ((mProgress != null && mProgress.isShowing()) || activity.isFinishing()) {
            return;
        } else {
            mProgress = new LoadProgressDialog(activity, false);
            mProgress.show();
        }
    }

}
