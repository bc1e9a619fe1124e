/*
 * Turns any Throwable into an HttpException that carries a display message and an integer code,
 * through handleException. getMessage returns that stored message, not the cause's message, and
 * getErrorCode returns the code: 1 network, 2 null pointer, 3 certificate, 4 cast, 5 parse, and 0
 * for unknown or unset. A caller that passes a code itself can store an HTTP status there instead.
 */
package com.http.lib.exception;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 自定义Http框架异常
 */
public class HttpException extends Exception {

    // 记录异常错误信息
    private String errorMsg;
    // 错误码（异常类型码或响应状态码）
    private int errorCode;

    /**
     * Leaves errorCode at 0, so the IllegalStateException and IOException
     * branches report code 0, the same as "unknown".
     */
    public HttpException(Throwable cause, String errorMsg) {
        super(cause);
        this.errorMsg = errorMsg;
    }

    /**
     * errorCode holds either a category code from handleException or, as Request does for rejected
     * statuses, an HTTP status code such as 503.
     */
    public HttpException(Throwable cause, String errorMsg, int errorCode) {
        super(cause);
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // This can be null, for example when an IOException with no message goes through the
        // IOException branch.
        return errorMsg;
    }

    /**
     * 获取自定义错误信息
     */
    public static HttpException handleException(Throwable e) {
        // Branch order matters. SocketTimeoutException, ConnectException, UnknownHostException,
        // SSLHandshakeException and NotSerializableException are all IOException subclasses, so
        // they must be tested before the IOException branch. As a result, a SocketTimeoutException
        // gets code 1 and 网络连接异常, while a plain IOException keeps its own message and code 0.
        HttpException ex;
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // Re-wraps rather than returning the same instance; the message and the error
            // code are kept.
            ex = new HttpException(exception, exception.getMessage(), exception.getErrorCode());
        } else if (e instanceof SocketTimeoutException) {
            ex = new HttpException(e, "网络连接异常", 1);
        } else if (e instanceof ConnectException) {
            ex = new HttpException(e, "网络连接异常", 1);
        } else if (e instanceof ConnectTimeoutException) {
            ex = new HttpException(e, "网络连接异常", 1);
        } else if (e instanceof UnknownHostException) {
            ex = new HttpException(e, "网络连接异常", 1);
        } else if (e instanceof NullPointerException) {
            ex = new HttpException(e, "空指针异常", 2);
        } else if (e instanceof SSLHandshakeException) {
            ex = new HttpException(e, "证书验证失败", 3);
        } else if (e instanceof ClassCastException) {
            ex = new HttpException(e, "类型转换错误", 4);
        } else if (e instanceof JSONException) {
            ex = new HttpException(e, "解析错误", 5);
        } else if (e instanceof NotSerializableException) {
            ex = new HttpException(e, "解析错误", 5);
        } else if (e instanceof ParseException) {
            ex = new HttpException(e, "解析错误", 5);
        } else if (e instanceof IllegalStateException) {
            ex = new HttpException(e, e.getMessage());
        } else if (e instanceof IOException) {
            ex = new HttpException(e, e.getMessage());
        } else {
            ex = new HttpException(e, "未知异常", 0);
        }
        return ex;
    }
}
