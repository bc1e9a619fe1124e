/*
 * Receives the outcome of a share; a cancelled or failed login also arrives as onCancel.
 */
package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface IShare {

    void onSuccess(Sharer.Result result);
    void onCancel();
    void onError(FacebookException e);
}
