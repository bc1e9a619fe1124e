/*
 * Converts the response to text with StringConvert, then closes the response, so the body is read
 * before it is released.
 */
package com.http.lib.callback;

import com.http.lib.convert.StringConvert;

import okhttp3.Response;

public class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        String result = new StringConvert().convertResponse(response);
        response.close();
        return result;
    }

}
