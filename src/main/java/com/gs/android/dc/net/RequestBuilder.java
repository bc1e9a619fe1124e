/*
 * Fluent builder that turns a base URL, headers and string parameters into an OkHttp Request. For
 * GET, parameters are appended to the URL query, optionally URL-encoded as UTF-8. For POST, they
 * become a form body. With any other method, or with no parameters, they are ignored, and no body
 * is set, so OkHttp's Request.Builder leaves the request as a GET even when method is POST.
 */
package com.gs.android.dc.net;

import android.text.TextUtils;

import com.gs.android.dc.domain.model.HttpMethod;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class RequestBuilder {

    private String baseUrl;
    private Map<String, String> parameters;
    private boolean encode;
    private HttpMethod method;

    private Map<String, String> headers;

    public RequestBuilder() {
    }

    public RequestBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RequestBuilder encode(boolean encode) {
        this.encode = encode;
        return this;
    }

    public RequestBuilder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestBuilder addParameter(String name, String value) {
        // The map is created on first use; a repeated name replaces the earlier value.
        if (parameters == null)
            parameters = new HashMap<>();

        parameters.put(name, value);
        return this;
    }

    public RequestBuilder parameters(Map<String, String> parameters) {
        // Replaces the whole map, including entries from addParameter. The map is kept by
        // reference, so later changes to it show up in build.
        this.parameters = parameters;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        if (headers == null)
            headers = new HashMap<>();

        headers.put(name, value);
        return this;
    }

    public RequestBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Request build() {
        // A null or empty base URL yields null rather than an exception.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        Request.Builder builder = new Request.Builder();
        Iterator<Map.Entry<String, String>> header;
        if (headers != null) {
            for (header = headers.entrySet().iterator(); header.hasNext(); ) {
                Map.Entry<String, String> headerEntry = header.next();
                builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
        }

        StringBuilder http = new StringBuilder(baseUrl);

        if (parameters != null && !parameters.isEmpty()) {
            // If baseUrl already contains '?', GET parameters are appended to the existing
            // query.
            if (method == HttpMethod.GET) {
                if (!baseUrl.contains("?")) {
                    http.append('?');
                } else if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
                    http.append('&');
                }
                Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Keys are appended as given; only values are encoded.
                    http.append(entry.getKey());
                    http.append('=');

                    // String.valueOf turns a null value into the text "null".
                    String value = String.valueOf(entry.getValue());
                    if (encode) {
                        try {
                            value = URLEncoder.encode(value, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    http.append(value);
                    http.append('&');
                }
                // Drops the trailing '&' after the last pair. For example, {k: "a b"} with encode
                // gives "u?k=a+b".
                http.deleteCharAt(http.length() - 1);
            } else if (method == HttpMethod.POST) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = String.valueOf(entry.getValue());

                    if (encode) {
                        try {
                            // addEncoded takes the value as already encoded, so FormBody does not
                            // encode it again. Without encode, add lets FormBody do its own
                            // encoding.
                            formBodyBuilder.addEncoded(key, URLEncoder.encode(value, "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            formBodyBuilder.add(key, value);
                        }
                    } else {
                        formBodyBuilder.add(key, value);
                    }
                }
                builder.post(formBodyBuilder.build());
            }
        }
        // OkHttp's url(String) throws IllegalArgumentException if the assembled text is not a
        // valid http or https URL.
        builder.url(http.toString());
        return builder.build();
    }
}
