/*
 * Dialog that guides the user to pick a saved tourist file. onCreate builds a hint from two string
 * resources, "Documents/" and the app name. Confirm opens the system document picker through the
 * owning activity, so the chosen file comes back to that activity's result handling with
 * BaseTouristCacheLoginActivity.TOUR_FILE_REQUEST_CODE, not to this dialog. Confirm leaves the
 * dialog open. Cancel, or the parent dialog's dismiss, closes it.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.PackageUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

public class GuidTouristSelectCacheFileDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;

    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvTipContent;

    public GuidTouristSelectCacheFileDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Only constructs the dialog, and its views are built in onCreate the first time it is shown.
     */
    public static GuidTouristSelectCacheFileDialog create(Activity activity) {
        GuidTouristSelectCacheFileDialog dialog = new GuidTouristSelectCacheFileDialog(activity);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_select_old_tourist_dialog"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_select_older_message_dialog_ok"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_select_older_dialog_cancel"));
        tvTipContent = findViewById(ResourceUtil.getId(getContext(), "gs_id_select_older_tip_content"));
        btnCancel.setOnClickListener(this);
        String tipResourceLocation = mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_guest_account_select_location"));
        // Worked example: with a location text "L", an app name "Game" and a second string "S",
        // the hint is "LDocuments/Game/ S".
        String tipContent = tipResourceLocation + "Documents/" + PackageUtils.getAppName(mActivity) + "/ " + mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_guest_account_file_start"));
        tvTipContent.setText(tipContent);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnConfirm)) {
            openAndChooseTouristMediaStoreFile();
        } else if (v.equals(btnCancel)) {
            dismiss();
        }
    }

    private void openAndChooseTouristMediaStoreFile() {
        // On versions below R, confirm does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Checks the permission for this app's own process id and uid, and when it is missing
            // it only logs, with no prompt or feedback to the user.
            if (mActivity != null && mActivity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker lists only openable documents with this MIME type.
                intent.setType("application/octet-stream");
                mActivity.startActivityForResult(intent, BaseTouristCacheLoginActivity.TOUR_FILE_REQUEST_CODE);
            } else {
                LogUtils.d("UDID", "readDataFromMediaStore_no_write_sdcard_permission");
            }
        }
    }
}
