/*
 * Builds a POST for the host-switching Request base, sending either a body supplied by the caller
 * or one generated from the params.
 */
package com.http.lib.request;

import com.gs.android.dc.domain.model.HttpMethod;
import com.http.lib.utils.HttpUtils;

import java.util.List;

import okhttp3.RequestBody;

public class PostRequest extends Request {

    public PostRequest(List<String> mUrlSeries) {
        //这里默认对每个host依次切线一次，你也可以通过以下方法将{@code maxSwitchTimes}指定
        super(mUrlSeries);
    }

    public PostRequest(int maxSwitchTimes, List<String> mUrlSeries) {
        // maxSwitchTimes<0：依次切线直到hosts都失败
        // maxSwitchTimes>0：限制最大切线次数，最多为3*hosts.size()
        // maxSwitchTimes=0：不进行切线，如果失败直接回调错误
        super(maxSwitchTimes, mUrlSeries);
    }
    
    public PostRequest(String host) {
        super(host);
    }

    public PostRequest(String... hosts) {
        super(hosts);
    }
 
    public PostRequest(int maxSwitchTimes, String... hosts) {
        super(maxSwitchTimes, hosts);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // An explicit body from setRequestBody takes precedence, and the params are then not sent
        // at all. Otherwise alreadyEncoded tells HttpUtils whether the params are already encoded.
        if (requestBody != null) return requestBody;
        return HttpUtils.generateRequestBody(mParams, alreadyEncoded);
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody body) {
        // The URL is the current mHost plus mPath, so a retry after a host switch targets the new
        // host.
        return HttpUtils
                .appendHeaders(new okhttp3.Request.Builder(), mHeaders)
                .post(body).url(mHost + mPath).tag(mTag).build();
    }
}
