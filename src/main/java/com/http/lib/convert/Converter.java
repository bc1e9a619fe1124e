/*
 * Single-method contract; implementations may throw any Throwable, so callers must catch broadly.
 */
package com.http.lib.convert;

import okhttp3.Response;

/**
 * 把响应转换为所需的类型
 */
public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
