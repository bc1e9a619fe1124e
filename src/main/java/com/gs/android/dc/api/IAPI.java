/*
 * Contract that API implements for loading network and business configuration, sending heartbeats,
 * and probing a host, where sniff returns the HTTP status code and passes IOException on to the
 * caller.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.domain.model.DataUpModel;

import java.io.IOException;

import okhttp3.OkHttpClient;

public interface IAPI {
    /**
     * Retrieve network configuration
     */
    void getCDNData(Context context);

    /**
     * Retrieve business configuration from the server
     */
    void getConfig(Context context, DataUpModel model, APICallback callback);

    /**
     * Heartbeat
     */
    void heartBeat(DataUpModel dataUpModel);

    /**
     * Sniffing
     */
    int sniff(OkHttpClient client, String ip) throws IOException;
}
