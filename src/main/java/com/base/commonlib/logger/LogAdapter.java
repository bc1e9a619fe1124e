/*
 * Passes each log call straight to a FormatStrategy: the public constructor builds a default one,
 * and isLoggable accepts every priority and tag unless a subclass overrides it.
 */
package com.base.commonlib.logger;

/**
 * 日志处理的Adapter
 */
public class LogAdapter {
    private final FormatStrategy formatStrategy;

    LogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    public LogAdapter() {
        formatStrategy = FormatStrategy.newBuilder().build();
    }

    void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

}
