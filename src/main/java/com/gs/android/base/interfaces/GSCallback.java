package com.gs.android.base.interfaces;

import android.os.Bundle;

import com.gs.android.base.model.SkuDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's listener for every result of the SDK; GSCallbackHelper calls it.
 */
public interface GSCallback {

    /**
     * Where a request can fail, methods come in success and failure pairs, and each failure
     * carries a code and a message.
     */
    void onLoginSuccess(Bundle info);

    void onLoginFailure(int errorCode, String errorMessage);

    void onGetUserInfoSuccess(Bundle data);

    void onGetUserInfoFailure(int errorCode, String errorMessage);

    void onUserUpgrade(Bundle data);

    void onPaySuccess(String outTradeNo, String bsTradeNo);

    void onPayFailure(int errorCode, String errorMsg);

    void onLogout();

    void onShareSuccess(int shareType, String content);

    void onShareFailure(int shareType, int errorCode, String msg);

    void onSwitchAccount();

    void onQueryHistoryOrdersSuccess(String rspJS, String nextPageToken);

    void onQueryHistoryOrdersFailure(int errorCode, String errorMessage);

    void onGameTermsSuccess(boolean isAllAccept);

    void onGameTermsRefuse(int code, String msg);

    void onGameTermsIgnore();

    void onAccountInvalid();

    void onQueryExchangeProductsSuccess(List<String> productIds);

    void onQueryExchangeProductsFailure(int code, String msg);

    void onReceiveExchangeProductSuccess(String productId, String outTradeNo, String tradeNo);

    void onReceiveExchangeProductFailure(int code, String msg);

    /**
     * Each SkuDetailsEntity in the list gives its JSON through toString.
     */
    void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list);

    void queryProductSkuDetailsFail(int code, String msg);
}
