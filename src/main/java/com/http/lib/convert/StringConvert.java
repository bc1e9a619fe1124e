/*
 * Converter that reads the whole response body as one string; OkHttp lets a body be read only
 * once.
 */
package com.http.lib.convert;

import okhttp3.Response;

public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        return response.body().string();
    }
}
