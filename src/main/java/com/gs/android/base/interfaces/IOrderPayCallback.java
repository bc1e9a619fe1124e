package com.gs.android.base.interfaces;

/**
 * Result of one store purchase: 0 success, 1 cancelled by the user, other codes failures.
 */
public interface IOrderPayCallback {

    /**
     * The code follows the table above: only 0 means the purchase went through.
     */
    void onOrderPayCallBack(int code);
}
