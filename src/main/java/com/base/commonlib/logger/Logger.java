/*
 * Static front over one shared LoggerPrinter: each level method forwards to it, and t() sets a tag
 * for the calling thread's next message. A static block installs a default adapter that accepts
 * everything, built with tag WTF, no thread info and a method count of 2 at offset 3. setLoggable
 * replaces every adapter with one of the same format whose isLoggable returns the given flag, so
 * output is switched on or off as a whole.
 */
package com.base.commonlib.logger;

/**
 * 日志管理类
 */

public final class Logger {
    /**
     * Same numbers as the android.util.Log priority constants, from VERBOSE 2 to ERROR 6.
     */
    static final int INFO = 4;
    static final int VERBOSE = 2;
    static final int WARN = 5;
    static final int DEBUG = 3;
    static final int ERROR = 6;

    static final String TAG = "WTF";
    private static LoggerPrinter printer = new LoggerPrinter();

    static {
        FormatStrategy formatStrategy = FormatStrategy.newBuilder().showThreadInfo(false).methodCount(2).methodOffset(3).tag(TAG).build();
        addLogAdapter(new LogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        });
    }


    public static void setLoggable(boolean isLoggable) {
        printer.clearLogAdapter();
        FormatStrategy formatStrategy = FormatStrategy.newBuilder().showThreadInfo(false).methodCount(2).methodOffset(3).tag(TAG).build();
        addLogAdapter(new LogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isLoggable;
            }
        });
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        printer.log(priority, tag, message, throwable);
    }

    private static void addLogAdapter(LogAdapter adapter) {
        printer.addAdapter(adapter);
    }

    /**
     * After this nothing is logged until setLoggable adds an adapter again.
     */
    public static void clearLogAdapters() {
        printer.clearLogAdapter();
    }

    /**
     * The tag applies only to the next non-empty message logged on this thread, and the returned
     * printer is the shared one.
     */
    public static LoggerPrinter t(String tag) {
        return printer.t(tag);
    }

    public static void d(Object object) {
        printer.d(object);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void e(Object object) {
        printer.e(object);
    }

    public static void e(String message, Object... args) {
        printer.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }

    public static void i(String message) {
        printer.i(message);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    public static void v(String message) {
        printer.v(message);
    }

    public static void v(String message, Object... args) {
        printer.v(message, args);
    }

    public static void w(String message) {
        printer.w(message);
    }

    public static void w(String message, Object... args) {
        printer.w(message, args);
    }
}
