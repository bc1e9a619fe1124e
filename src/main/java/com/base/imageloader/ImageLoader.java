/*
 * Downloads an image URL asynchronously with one shared OkHttpClient, decodes the body into a
 * Bitmap and hands the result to the main thread. load wraps the URL in a Target and into starts
 * the request; deliver then sets the view and calls onSuccess, or on error only calls onError.
 */
package com.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用 OkHttp 下载网络图片并显示到 ImageView
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler;

    private ImageLoader(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context so that the singleton does not hold on to an Activity.
            sInstance = new ImageLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    public Target load(String url) {
        return new Target(url);
    }

    public class Target {

        private final String url;

        Target(String url) {
            this.url = url;
        }

        /**
         * 下载成功后设置到 view 并回调 onSuccess，失败回调 onError
         */
        public void into(final ImageView view, final Callback callback) {
            mClient.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(view, callback, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Bitmap bitmap = null;
                    Exception error = null;
                    try {
                        if (response.isSuccessful()) {
                            // A non-2xx response or a body that does not decode leaves bitmap
                            // null, which becomes an IOException carrying the status code and the
                            // URL.
                            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        }
                        if (bitmap == null) {
                            error = new IOException("image load failed: " + response.code() + " " + url);
                        }
                    } catch (Exception e) {
                        error = e;
                    } finally {
                        // Closing in finally releases the response body whatever the outcome.
                        response.close();
                    }
                    deliver(view, callback, bitmap, error);
                }
            });
        }
    }

    private void deliver(final ImageView view, final Callback callback, final Bitmap bitmap, final Exception error) {
        // OkHttp runs its callbacks on its own threads, so the view and the callback are touched
        // only through the main-thread handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    view.setImageBitmap(bitmap);
                    callback.onSuccess(bitmap);
                }
            }
        });
    }
}
