/*
 * Contract for request listeners: start and finish events, errors, success as text or Bitmap,
 * upload and download progress, and a notice carrying a URL list with a SwitchState, on top of
 * Converter's response conversion. onSuccess is overloaded, so the argument type picks the String
 * or Bitmap variant.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;

import com.http.lib.convert.Converter;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;

public interface Callback<T> extends Converter<T> {

    void onStart();

    void onFinish();

    void onError(Request request, HttpException e);

    void onSuccess(Request request, String result);

    void onSuccessAsync(Request request, String result);

    void onSuccess(Request request, Bitmap bitmap);

    void uploadProgress(int usProgress);

    void downloadProgress(int usProgress);

    void switchLines(List<String> urls, SwitchState state);

}
