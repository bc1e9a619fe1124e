/*
 * Callback contract for reporting how a Twitter share attempt ended.
 */
package com.base.twitter;

/**
 * 分享的接口
 *
 */
public interface IShare {
    public void success();

    public void failure();

    public void cancle();
    public void authFailure();
}
