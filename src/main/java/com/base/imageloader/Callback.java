/*
 * Receives the outcome of one image load: either the decoded bitmap or the error.
 */
package com.base.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载结果，在主线程回调
 */
public interface Callback {

    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
