/*
 * A confirm/cancel dialog whose texts can be set before or after it is shown. Each setter stores
 * its value and also updates the view if onCreate has already run, and onCreate applies whatever
 * values were stored once the views exist. The confirm button calls onMessageConfirm. The cancel
 * button and back-key or outside-touch cancellation call onMessageCancel, and only button clicks
 * dismiss explicitly. The layout and view ids are looked up by name at runtime through
 * ResourceUtil.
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
 * Description:     封装的通用弹窗
 */
public class BSMessageDialog extends Dialog implements View.OnClickListener {
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvMessage;
    private MessageConfirmListener confirmListener;
    private String message;
    private String btnOkText;
    private String btnCancelText;
    /**
     * Fixed at construction. When false, the cancel button is GONE, so it takes no layout space.
     */
    private boolean showCancelButton;

    public BSMessageDialog(Context context, boolean showCancelButton) {
        super(context);
        this.showCancelButton = showCancelButton;
    }

    public BSMessageDialog(Context context, String message, boolean showCancelButton) {
        super(context);
        this.showCancelButton = showCancelButton;
        this.message = message;
    }

    public void setConfirmListener(MessageConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMessage(String message) {
        this.message = message;
        // A null view means onCreate has not run yet. The stored field is applied there instead.
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setBtnCancelText(String btnCancelText) {
        this.btnCancelText = btnCancelText;
        if (btnCancel != null) {
            btnCancel.setText(btnCancelText);
        }
    }

    public void setBtnOkText(String btnOkText) {
        this.btnOkText = btnOkText;
        if (btnConfirm != null) {
            btnConfirm.setText(btnOkText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_message_dialog"));

        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_message"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
        btnCancel.setOnClickListener(this);
        // A null field keeps the text defined in the layout.
        if (message != null) {
            tvMessage.setText(message);
        }
        if (btnOkText != null) {
            btnConfirm.setText(btnOkText);
        }
        if (btnCancelText != null) {
            btnCancel.setText(btnCancelText);
        }
        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        // This fires on the back key, on an outside touch when the dialog is cancelable, and on
        // cancel(). It does not fire on dismiss().
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (confirmListener != null) {
                    confirmListener.onMessageCancel();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                confirmListener.onMessageConfirm();
            }
            // The listener runs before dismiss, while the dialog is still showing.
            dismiss();
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onMessageCancel();
            }
            // dismiss() does not trigger the OnCancelListener, so each cancel click reports
            // onMessageCancel exactly once.
            dismiss();
        }
    }

    public interface MessageConfirmListener {
        void onMessageConfirm();

        void onMessageCancel();

    }
}
