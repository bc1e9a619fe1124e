/*
 * Confirmation dialog shown before a tourist account is created. onCreate inflates a layout looked
 * up by resource name and wires confirm, cancel and an optional "select tourist" text to onClick.
 * Confirm and cancel tell the listener, then dismiss. The select text opens a
 * GuidTouristSelectCacheFileDialog. This dialog keeps a reference to that child, so its own
 * dismiss also closes the child.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.gs.android.base.config.GameModel;
import com.sdk.zzzj.bili.ResourceUtil;

public class BSGenerateTouristConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the most recent child dialog opened from the select text, so that dismiss can close
     * it.
     */
    private GuidTouristSelectCacheFileDialog mGuidTouristSelectCacheFileDialog;

    private final Activity mActivity;
    /**
     * The only constructor sets this to true, so the cancel button is always made visible.
     */
    private final boolean showCancelButton;
    private GenerateTouristConfirmListener confirmListener;

    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvMessage;
    private TextView tvSelectTourist;


    public BSGenerateTouristConfirmDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.showCancelButton = true;
    }

    public void setGenerateTouristConfirmListener(GenerateTouristConfirmListener generateTouristConfirmListener) {
        this.confirmListener = generateTouristConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_generate_tourist_confirm_dialog"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_generate_tourist_message"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
        btnCancel.setOnClickListener(this);

        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        tvSelectTourist = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_select_tourist"));
        // The select text appears only if all four checks pass. On API 29 it stays hidden whatever
        // the config says, and a null sdkConfig hides it instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristSaveSwitch() && isPermissionGranted()) {
            tvSelectTourist.setVisibility(View.VISIBLE);
            tvSelectTourist.setOnClickListener(this);
        } else {
            tvSelectTourist.setVisibility(View.GONE);
        }

    }

    private boolean isPermissionGranted() {
        // Both storage permissions must be granted, and if either one is missing the result is
        // false.
        return ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, so the callback runs while the dialog is still
        // showing.
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                confirmListener.onGenerateTouristConfirm();
            }
            dismiss();
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onGenerateTouristCancel();
            }
            dismiss();
        } else if (v.equals(tvSelectTourist)) {
            // Each click creates a new child dialog and stores only the newest in the field.
            mGuidTouristSelectCacheFileDialog = GuidTouristSelectCacheFileDialog.create(mActivity);
            mGuidTouristSelectCacheFileDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // The child is closed first so that it does not stay on screen after this dialog is gone.
        if (mGuidTouristSelectCacheFileDialog != null && mGuidTouristSelectCacheFileDialog.isShowing()) {
            mGuidTouristSelectCacheFileDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Receives the user's choice, and for either button it is called at most once per click, just
     * before the dialog dismisses.
     */
    public interface GenerateTouristConfirmListener {

        void onGenerateTouristConfirm();

        void onGenerateTouristCancel();

    }
}
