/*
 * Turns level calls into messages and hands each one to every registered LogAdapter that accepts
 * its priority and tag. The public level methods go through the private varargs log, which formats
 * the arguments and takes the per-thread tag set by t(). They then end in the synchronized
 * four-argument log, which appends a throwable's stack trace and replaces an empty message with a
 * placeholder. The adapter list and the thread-local tag are the only state, and adapters are
 * asked in the order they were added.
 */
package com.base.commonlib.logger;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志打印实现类
 */

public class LoggerPrinter {
    /**
     * Holds a tag for one message per thread; getTag clears it on read so it does not carry over
     * to later calls.
     */
    private final ThreadLocal<String> localTag;
    private final List<LogAdapter> logAdapters;

    public LoggerPrinter() {
        localTag = new ThreadLocal<>();
        logAdapters = new ArrayList<>();
    }

    LoggerPrinter t(String tag) {
        // A null tag leaves any earlier pending tag in place.
        if (tag != null) {
            localTag.set(tag);
        }

        return this;
    }

    void addAdapter(LogAdapter adapter) {
        if (adapter != null) {
            logAdapters.add(adapter);
        }
    }

    void clearLogAdapter() {
        logAdapters.clear();
    }

    /**
     * With both message and throwable the text becomes message, " : " and the trace; with only a
     * throwable it is the trace alone. An empty or null result is swapped for a placeholder so
     * adapters never receive an empty string.
     */
    synchronized void log(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null && message != null) {
            message += " : " + getStackTraceString(throwable);
        }

        if (throwable != null && message == null) {
            message = getStackTraceString(throwable);
        }

        if (TextUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }

        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    public void d(Object object) {
        // Resolves to the private varargs log with a null throwable and no arguments, so the
        // thread tag still applies and an empty toString result is dropped.
        log(Logger.DEBUG, null, objToString(object));
    }

    public void d(String message, Object... args) {
        log(Logger.DEBUG, null, message, args);
    }

    public void e(Object object) {
        log(Logger.ERROR, null, objToString(object));
    }

    public void e(String message, Object... args) {
        log(Logger.ERROR, null, message, args);
    }

    public void e(Throwable throwable, String message, Object... args) {
        log(Logger.ERROR, throwable, message, args);
    }

    public void i(String message) {
        log(Logger.INFO, null, message);
    }


    public void i(String message, Object... args) {
        log(Logger.INFO, null, message, args);
    }

    public void v(String message) {
        log(Logger.VERBOSE, null, message);
    }

    public void v(String message, Object... args) {
        log(Logger.VERBOSE, null, message, args);
    }

    public void w(String message) {
        log(Logger.WARN, null, message);
    }

    public void w(String message, Object... args) {
        log(Logger.WARN, null, message, args);
    }

    /**
     * A null or empty message returns before getTag, so a pending t() tag stays set for the next
     * message on this thread.
     */
    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        if (!TextUtils.isEmpty(message)) {
            String tag = getTag();
            message = createMessage(message, args);

            log(priority, tag, message, throwable);
        }
    }

    private String getTag() {
        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
            return tag;
        }
        return null;
    }

    /**
     * Formats only when arguments exist, so a lone "%" in a plain message is left alone. A bad
     * pattern, such as "%d" with a String argument, falls back to the raw message.
     */
    private String createMessage(String message, Object... args) {
        try {
            return args != null && args.length != 0 ? String.format(message, args) : message;
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Each primitive array needs its own Arrays.toString overload. Object arrays use deepToString,
     * so nested arrays print their contents: new int[][]{{1,2}} gives [[1, 2]].
     */
    private String objToString(Object o) {
        if (o == null) {
            return "null";
        } else if (!o.getClass().isArray()) {
            return o.toString();
        } else {
            if (o instanceof boolean[]) {
                return Arrays.toString((boolean[]) o);
            } else if (o instanceof byte[]) {
                return Arrays.toString((byte[]) o);
            } else if (o instanceof char[]) {
                return Arrays.toString((char[]) o);
            } else if (o instanceof short[]) {
                return Arrays.toString((short[]) o);
            } else if (o instanceof int[]) {
                return Arrays.toString((int[]) o);
            } else if (o instanceof long[]) {
                return Arrays.toString((long[]) o);
            } else if (o instanceof float[]) {
                return Arrays.toString((float[]) o);
            } else if (o instanceof double[]) {
                return Arrays.toString((double[]) o);
            } else {
                return o instanceof Object[] ? Arrays.deepToString((Object[]) o) : "Couldn't find a correct type for the object";
            }
        }
    }

    private String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        } else {

            // Walks the cause chain, and any UnknownHostException in it yields an empty trace, so
            // the message is logged without one.
            for (Throwable e = throwable; e != null; e = e.getCause()) {
                if (e instanceof UnknownHostException) {
                    return "";
                }
            }

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }
    }
}
