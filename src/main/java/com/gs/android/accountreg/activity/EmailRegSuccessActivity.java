/*
 * Last screen of email registration. Its confirm button hands off to the agreement check, and
 * onBackPressed is overridden empty, so the back key does nothing here.
 */
package com.gs.android.accountreg.activity;

import android.os.Bundle;
import android.view.View;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.sdk.zzzj.bili.ResourceUtil;

public class EmailRegSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_reg_success"));


    }

    public void confirm(View view) {
        AgreementTask.check(EmailRegSuccessActivity.this, false, false);
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }
}
