/*
 * Decodes the response body stream into a Bitmap, returning null when the body is null or decoding
 * throws; the exception is not passed on.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertResponse(Response response) throws Throwable {
        Bitmap bitmap = null;
        try {
            if (response.body() != null) {
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
}
