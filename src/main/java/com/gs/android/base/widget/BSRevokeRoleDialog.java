/*
 * A confirm/cancel dialog tied to the uid and access_key given at construction, which it passes
 * back unchanged in onRevokeRoleConfirm. Revoke calls onRevokeRoleConfirm. The cancel button and
 * back-key or outside-touch cancellation both call onRevokeRoleCancel. Views are found by name
 * through ResourceUtil in onCreate, so setMessage works only once the dialog has been created by
 * show().
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.zzzj.bili.ResourceUtil;

/**
 * 撤销角色删除弹窗
 *
 */
public class BSRevokeRoleDialog extends Dialog implements View.OnClickListener {
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvMessage;
    private DeleteRoleConfirmListener confirmListener;
    private boolean showCancelButton;
    /**
     * Final, set only in the constructor and read only when confirm is clicked.
     */
    private final String uid;
    private final String access_key;

    public BSRevokeRoleDialog(Context context, boolean showCancelButton, String uid, String access_key) {
        super(context);
        this.showCancelButton = showCancelButton;
        this.uid = uid;
        this.access_key = access_key;
    }

    public void setConfirmListener(DeleteRoleConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The message is not stored, so calling this before onCreate has no effect and the layout's
     * own text stays.
     */
    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_delete_role_dialog"));

        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_revoke"));
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_message"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_cancel"));
        btnCancel.setOnClickListener(this);
        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        // Treats a back-key or outside-touch cancellation the same as the cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (confirmListener != null) {
                    confirmListener.onRevokeRoleCancel();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                // The listener runs before dismiss, so it receives these values while the dialog
                // is still showing.
                confirmListener.onRevokeRoleConfirm(uid, access_key);
            }
            dismiss();
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onRevokeRoleCancel();
            }
            dismiss();
        }
    }

    public interface DeleteRoleConfirmListener {
        void onRevokeRoleConfirm(String uid, String access_key);

        void onRevokeRoleCancel();

    }
}
