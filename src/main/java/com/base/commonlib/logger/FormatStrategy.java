/*
 * Builds the text of one log entry: optionally the current thread name, then a slice of the
 * caller's stack, then the message, and passes it with a combined tag to LogStrategy. Builder
 * defaults are thread info on, two stack frames and no extra offset.
 */
package com.base.commonlib.logger;

import android.text.TextUtils;

/**
 * 日志格式：标签、线程名与调用方法栈，交给 LogStrategy 输出
 */
public class FormatStrategy {

    private final boolean showThreadInfo;
    private final int methodCount;
    private final int methodOffset;
    private final String tag;
    private final LogStrategy logStrategy = new LogStrategy();

    private FormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    void log(int priority, String onceOnlyTag, String message) {
        StringBuilder builder = new StringBuilder();
        if (showThreadInfo) {
            builder.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // 跳过本包内的栈帧，再跳过 methodOffset 层，列出其上 methodCount 层调用
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int offset = 0;
        // Frame 0 is this method, so skipping every frame of the logger package lands on the first
        // caller outside it.
        while (offset < trace.length && trace[offset].getClassName().startsWith("com.base.commonlib.logger.")) {
            offset++;
        }
        offset += methodOffset;
        // Prints from the outermost chosen frame down so the direct caller comes last; example:
        // offset 3 and methodCount 2 print frames 4 then 3, and a shorter trace is cut by the min.
        for (int i = Math.min(offset + methodCount, trace.length) - 1; i >= offset; i--) {
            builder.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                    .append(" (").append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        builder.append(message);
        logStrategy.log(priority, formatTag(onceOnlyTag), builder.toString());
    }

    private String formatTag(String onceOnlyTag) {
        // Example: tag App with once-only tag Net gives App-Net; an empty or equal once-only tag
        // gives App, and an empty tag with Net gives Net.
        if (TextUtils.isEmpty(onceOnlyTag) || TextUtils.equals(tag, onceOnlyTag)) {
            return tag;
        }
        return TextUtils.isEmpty(tag) ? onceOnlyTag : tag + "-" + onceOnlyTag;
    }

    public static class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private int methodOffset = 0;
        private String tag;

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder methodOffset(int methodOffset) {
            this.methodOffset = methodOffset;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public FormatStrategy build() {
            return new FormatStrategy(this);
        }
    }
}
