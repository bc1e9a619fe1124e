/*
 * Dialog that shows the load-progress layout in the gs_Dialog style, which it looks up by name.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sdk.zzzj.bili.ResourceUtil;

/**
 * 加载进度对话框
 */
public class WebLoadProgressDialog extends Dialog {

    private final Context mContext;
    private final boolean canCancel;

    public WebLoadProgressDialog(Context context, boolean canCancel) {
        super(context, ResourceUtil.getStyleId(context, "gs_Dialog"));
        this.canCancel = canCancel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_layout_loadprogress"));
        // One flag sets both back-key cancelling and cancelling by a tap outside the dialog.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }

}
