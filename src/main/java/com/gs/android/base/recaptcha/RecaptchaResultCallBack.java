/*
 * Receives the outcome of a human-verification attempt: a result string or a failure.
 */
package com.gs.android.base.recaptcha;

public interface RecaptchaResultCallBack {

    void onSuccess(String data);

    void onFail();
}
