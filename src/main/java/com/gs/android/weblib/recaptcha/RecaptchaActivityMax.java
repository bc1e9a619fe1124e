/*
 * Recaptcha screen using the max-sized layout, with no root-view styling.
 */
package com.gs.android.weblib.recaptcha;

public class RecaptchaActivityMax extends BaseRecaptchaActivity {

    @Override
    protected String getLayoutId() {
        return "gs_activity_web_recaptcha_max";
    }

}
