/*
 * Holds one cached value with the millisecond time it was written and a lifetime of timeVal in
 * timeUnit; a null unit means it never expires. It is Java-serialized, so its data must be
 * serializable too.
 */
package com.base.cachelib.bean;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * 缓存的值，带写入时间与有效期（timeUnit 为空时不过期）
 */
public class CacheData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long time;
    private long timeVal;
    private TimeUnit timeUnit;
    private T data;

    public CacheData() {
    }

    public CacheData(long time, long timeVal, TimeUnit timeUnit, T data) {
        this.time = time;
        this.timeVal = timeVal;
        this.timeUnit = timeUnit;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isExpired() {
        // Example: timeVal 5 with MINUTES gives 300000 ms, so the value is expired once more than
        // 300000 ms have passed since time.
        return timeUnit != null && System.currentTimeMillis() - time > timeUnit.toMillis(timeVal);
    }

    /**
     * 同一时间与有效期下的另一个值（Bitmap 以字节存盘时用）
     */
    public <R> CacheData<R> copy(R data) {
        return new CacheData<>(time, timeVal, timeUnit, data);
    }
}
