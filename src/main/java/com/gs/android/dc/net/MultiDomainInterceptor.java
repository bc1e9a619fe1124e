/*
 * OkHttp interceptor that retries a request against other scheme/host entries from the shared
 * SchemaHostList. Each non-200 response or IOException moves to the next index, lets Sniffer skip
 * ahead to the first entry that answers a probe, and rewrites the request's scheme and host to
 * that entry. On a 200, that scheme and host are promoted to the front of the shared list. Once
 * the last index is reached, its response is returned or its exception rethrown.
 */
package com.gs.android.dc.net;

import android.net.Uri;
import android.text.TextUtils;

import com.gs.android.dc.api.APPContext;
import com.gs.android.dc.domain.model.SchemaHostList;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MultiDomainInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return proceed(chain);
    }

    private Response proceed(Chain chain) throws IOException {
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();
        Sniffer sniffer = new Sniffer();
        // A snapshot copy, so reordering by other threads cannot shift indexes during this loop.
        ArrayList<String> list = schemaHostList.getSchemaHostList();

        // Index 0 stands for the original request, which is sent first unchanged, whatever its
        // host.
        int index = 0;
        Request request = chain.request();
        do {
            try {
                Response response = chain.proceed(request);

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    HttpUrl httpUrl = request.url();
                    schemaHostList.sortSchemaHosts(httpUrl.scheme(), httpUrl.host());
                    return response;
                } else if (index >= list.size() - 1) {
                    return response;
                }
                // The failed response is closed before the next attempt so it does not hold its
                // connection.
                response.close();
                index += 1;
                index = sniffer.sniff(index, list);
                request = execute(list.get(index), request);
            } catch (IOException e) {
                if (index >= list.size() - 1) {
                    throw e;
                }
                index += 1;
                index = sniffer.sniff(index, list);
                request = execute(list.get(index), request);
            }
        } while (index < list.size());
        return null;
    }

    /**
     * Replaces only the scheme and host; path, query, headers and body are kept. An empty entry
     * leaves the request as it is.
     */
    private Request execute(String scheme, Request request) {
        Request result = request;
        if (!TextUtils.isEmpty(scheme)) {
            Uri uri = Uri.parse(scheme);
            if (null == uri) {
                return result;
            }

            HttpUrl httpUrl = request.url().newBuilder()
                    .scheme(uri.getScheme())
                    .host(uri.getHost())
                    .build();

            result = request.newBuilder().url(httpUrl).build();
        }
        return result;
    }
}
