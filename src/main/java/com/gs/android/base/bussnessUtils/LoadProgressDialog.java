/*
 * A loading-spinner dialog that takes its theme and layout from resources looked up by name at
 * runtime, with the back key and outside touches both controlled by one cancel flag.
 */
package com.gs.android.base.bussnessUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sdk.zzzj.bili.ResourceUtil;

/**
 * LoadProgressDialog
 * 点击加载菊花
 */
public class LoadProgressDialog extends Dialog {

    private final boolean canCancel;
    private final Context mContext;

    public LoadProgressDialog(Context context, boolean canCancel) {
        // The style id is resolved by name, so a style called gs_Dialog must exist in the host
        // app's resources.
        super(context, ResourceUtil.getStyleId(context, "gs_Dialog"));
        this.canCancel = canCancel;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_layout_loadprogress"));
        // Applying the same flag to both calls means a non-cancelable dialog ignores the back key
        // and outside touches alike.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
