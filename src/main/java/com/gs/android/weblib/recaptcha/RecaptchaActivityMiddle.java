/*
 * Recaptcha screen using the middle-sized layout, whose RoundRadiusLayout root gets a 12 dp corner
 * radius converted to pixels with DensityUtil.
 */
package com.gs.android.weblib.recaptcha;

import com.gs.android.base.utils.DensityUtil;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.RoundRadiusLayout;

public class RecaptchaActivityMiddle extends BaseRecaptchaActivity {

    /**
     * Runs before the WebView lookup in the base initView.
     */
    @Override
    protected void initRootView() {
        ((RoundRadiusLayout) findViewById(ResourceUtil.getId(this, "gs_id_sdk_recaptcha_root")))
                .setRadius(DensityUtil.dip2px(mContext, 12.0F));
    }

    @Override
    protected String getLayoutId() {
        return "gs_activity_web_recaptcha_middle";
    }

}
