/*
 * Runs one OkHttp call, either inline or on a ThreadUtils worker, and delivers the body text or an
 * error to an APICallback on a chosen thread. RuntimeThread picks the delivery: MAIN posts to the
 * UI thread, CALLER posts to the handler that ThreadUtils.warm() returned on the thread that
 * called execute, and EXECUTOR calls the callback directly on the thread that ran the call.
 * Non-2xx responses, null bodies and errors while reading all end in onFail. Instances are made
 * through Builder.
 */
package com.gs.android.dc.net;

import android.os.Handler;

import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.utils.ThreadUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkExecutor {

    private final boolean isAsync;
    private final RuntimeThread thread;
    private final APICallback callback;

    private NetworkExecutor(boolean isAsync, RuntimeThread thread, APICallback callback) {
        this.isAsync = isAsync;
        this.thread = thread;
        this.callback = callback;
    }

    public void execute(final OkHttpClient client, final Request request) {
        ThreadUtils threadUtils = ThreadUtils.getInstance();

        Handler handler = null;
        // warm() runs here on the calling thread, before any work moves to a worker, so the CALLER
        // handler comes from that thread.
        if (thread == RuntimeThread.CALLER) {
            handler = threadUtils.warm();
        }

        if (isAsync) {
            final Handler finalHandler = handler;
            threadUtils.postWorker(new Runnable() {
                @Override
                public void run() {
                    connect(client, request, finalHandler);
                }
            });
        } else {
            connect(client, request, handler);
        }
    }

    private void connect(OkHttpClient client, Request request, Handler handler) {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (Throwable throwable) {
            callFailure(throwable, handler);
            return;
        }

        callSuccess(response, handler);
    }

    private void callSuccess(Response response, Handler handler) {
        // With no callback the response is just closed, and callFailure then returns at once, so
        // the result is dropped. isSuccessful covers codes 200 to 299.
        if (callback == null || !response.isSuccessful()) {
            response.close();
            callFailure(new IOException("HTTP_CODE: " + response.code() + " ,HTTP_MESSAGE: " + response.message()), handler);
            return;
        }

        ResponseBody body = null;
        try {
            body = response.body();
            if (body == null) {
                callFailure(new IllegalArgumentException("response body is null!"), handler);
                return;
            }

            final ThreadUtils threadUtils = ThreadUtils.getInstance();
            // The body is read fully before delivery, so the posted runnable holds only the
            // string, and the finally block can close the body even though MAIN or CALLER delivery
            // runs later.
            final String content = body.string();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(content);
                }
            };

            switch (thread) {
                case MAIN: {
                    threadUtils.postUI(runnable);
                    break;
                }
                case CALLER:
                default: {
                    threadUtils.post(handler, runnable);
                    break;
                }
                case EXECUTOR:
                    // If onSuccess throws here, the catch below also passes that error to onFail.
                    callback.onSuccess(content);
                    break;
            }
        } catch (final Throwable throwable) {
            callFailure(throwable, handler);
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    /**
     * Does nothing without a callback; otherwise uses the same thread choice as callSuccess.
     */
    private void callFailure(final Throwable throwable, Handler handler) {
        if (callback == null) {
            return;
        }

        ThreadUtils threadUtils = ThreadUtils.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onFail(throwable);
            }
        };

        switch (thread) {
            case MAIN: {
                threadUtils.postUI(runnable);
                break;
            }
            case CALLER:
            default: {
                threadUtils.post(handler, runnable);
                break;
            }
            case EXECUTOR:
                callback.onFail(throwable);
                break;
        }
    }

    /**
     * Defaults are async execution, MAIN delivery and no callback.
     */
    public static class Builder {

        private boolean isAsync = true;
        private RuntimeThread thread = RuntimeThread.MAIN;
        private APICallback callback;

        public Builder() {
        }

        public Builder async(boolean async) {
            isAsync = async;
            return this;
        }

        /**
         * The delivery thread and callback are set together.
         */
        public Builder callback(RuntimeThread thread, APICallback callback) {
            this.thread = thread;
            this.callback = callback;
            return this;
        }

        public NetworkExecutor build() {
            return new NetworkExecutor(isAsync, thread, callback);
        }
    }
}
