/*
 * Builds a GET for the host-switching Request base. There is no body, and the params are encoded
 * into the query string of the current host plus path.
 */
package com.http.lib.request;

import com.gs.android.dc.domain.model.HttpMethod;
import com.http.lib.utils.HttpUtils;

import java.util.List;

import okhttp3.RequestBody;

public class GetRequest extends Request {

    public GetRequest(List<String> hosts) {
        //这里默认对每个host依次切线一次，你也可以通过以下方法将{@code maxSwitchTimes}指定
        super(hosts);
    }

    public GetRequest(int maxSwitchTimes, List<String> hosts) {
        // maxSwitchTimes<0：依次切线直到hosts都失败;
        // maxSwitchTimes>0：限制最大切线次数，最多为3*hosts.size();
        // maxSwitchTimes=0：不进行切线，如果失败直接回调错误
        super(maxSwitchTimes,hosts);
    }

    public GetRequest(String host) {
        super(host);
    }

    public GetRequest(String... hosts) {
        super(hosts);
    }
  
    public GetRequest(int maxSwitchTimes, String... hosts) {
        super(maxSwitchTimes,hosts);
    }
   
    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // A GET carries no body, so execute passes null on to generateRequest.
        return null;
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody body) {
        // Rebuilt on each attempt from the current mHost, so a switched host gets the same path
        // and params. Host and path are joined by plain string concatenation.
        String urlAppendParams = HttpUtils.appendUrlParams(mHost + mPath, mParams);
        return HttpUtils
                .appendHeaders(new okhttp3.Request.Builder(), mHeaders)
                .get().url(urlAppendParams).tag(mTag).build();
    }
}
