/*
 * Gives every Callback method an empty body, so subclasses override only the events they need.
 * convertResponse from Converter is not implemented here, which keeps the class abstract and makes
 * each concrete callback supply it.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(Request request, HttpException e) {

    }

    @Override
    public void onSuccess(Request request, String result) {

    }

    @Override
    public void onSuccessAsync(Request request, String result) {

    }

    @Override
    public void onSuccess(Request request, Bitmap bitmap) {

    }

    @Override
    public void uploadProgress(int usProgress) {

    }

    @Override
    public void downloadProgress(int usProgress) {

    }

    @Override
    public void switchLines(List<String> lines, SwitchState state) {

    }
}
