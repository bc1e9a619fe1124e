/*
 * Keeps one process-wide recaptcha result callback in a static field. Setting a new callback
 * replaces the previous one, and clearCallBack empties the slot.
 */
package com.gs.android.base.recaptcha;

public class RecaptchaCallBackManager {

    private static RecaptchaResultCallBack recaptchaResultCallBack;

    public static RecaptchaResultCallBack getRecaptchaResultCallBack() {
        return recaptchaResultCallBack;
    }

    public static void setRecaptchaResultCallBack(RecaptchaResultCallBack recaptchaResultCallBack) {
        clearCallBack();
        RecaptchaCallBackManager.recaptchaResultCallBack = recaptchaResultCallBack;
    }

    public static void clearCallBack(){
        recaptchaResultCallBack = null;
    }

}
