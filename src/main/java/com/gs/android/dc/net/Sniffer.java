/*
 * Probes list entries from a given index onward and returns the index of the first entry whose
 * probe answers HTTP 200. Each call builds a fresh OkHttp client with the sniff timeouts from
 * APPContext and with connection retry off. If no entry answers, the result equals the list size;
 * a null list returns the index unchanged.
 */
package com.gs.android.dc.net;

import com.gs.android.dc.api.API;
import com.gs.android.dc.api.APPContext;
import com.gs.android.dc.api.NetworkAPI;
import com.gs.android.dc.domain.model.Timeout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Sniffer {

    public int sniff(int index, List<String> list) {
        if (list == null) {
            return index;
        }

        int size = list.size();
        Timeout timeout = APPContext.getInstance().getSniffTimeout();
        OkHttpClient okHttpClient = NetworkAPI.enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(timeout.getReadTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false))
                .build();

        while (index < size) {
            String host = list.get(index);
            try {
                if (API.getInstance().sniff(okHttpClient, host) == HttpURLConnection.HTTP_OK) {
                    return index;
                }
            } catch (IOException ignored) {
            } finally {
                // Runs on every path, including the return above. The return value is taken before
                // this step, so a match returns its own index, not index + 1.
                index += 1;
            }
        }

        return index;
    }
}
