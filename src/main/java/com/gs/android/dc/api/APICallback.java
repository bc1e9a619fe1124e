/*
 * Receives the result of an asynchronous request: the raw response body on success, or the error
 * on failure.
 */
package com.gs.android.dc.api;

public interface APICallback {
    void onSuccess(final String content);
    void onFail(Throwable e);
}
