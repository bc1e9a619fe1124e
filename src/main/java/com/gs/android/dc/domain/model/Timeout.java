/*
 * Mutable pair of timeouts shared between request code and remote config. Both fields are
 * volatile, so a value set on one thread is seen by the next read on another, but the two are not
 * changed together as one step.
 */
package com.gs.android.dc.domain.model;

import java.util.concurrent.TimeUnit;

/**
 * Connect and read timeouts of a request, in UNIT (milliseconds); remote config may change them.
 */
public class Timeout {
    public static final TimeUnit UNIT = TimeUnit.MILLISECONDS;

    private volatile long connectTimeout;
    private volatile long readTimeout;

    public Timeout(long connectTimeout, long readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }
}
