/*
 * Writes log output as a boxed block: a top border, an optional thread name, a few caller stack
 * frames, a divider, the message body split into lines and byte-sized chunks, and a bottom border.
 * Each line goes to the Logger from LoggerSettings. Defaults for tag, method count and thread info
 * come from initSettings, which must run before logging. setTagAndCount and showThreadInfo store
 * per-thread overrides that the next log call on the same thread consumes. The whole block is
 * written under one lock, so blocks from different threads do not interleave.
 */
package com.norvovo.jfapplib.misc.logger;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppUtils;

@NBSInstrumented
public class LoggerPrinter implements Printer {

    /**
     * One-shot per-thread overrides; the consume methods read them so they apply only to the next
     * log call on that thread.
     */
    private final ThreadLocal<String> tagLocal = new ThreadLocal<>();
    private final ThreadLocal<Integer> methodCountLocal = new ThreadLocal<>();
    private final ThreadLocal<Boolean> showThreadInfoLocal = new ThreadLocal<>();

    private LoggerSettings settings;

    /**
     * Defaults copied from the settings by initSettings, used when no per-thread override is
     * present.
     */
    private String tag;
    private boolean showThreadInfo;
    private int methodCount;

    /**
     * An empty tag or a negative count leaves any earlier override in place; for example ("", 3)
     * sets only the method count.
     */
    @Override
    public Printer setTagAndCount(String tag, int methodCount) {
        if (!TextUtils.isEmpty(tag)) {
            tagLocal.set(tag);
        }

        if (methodCount >= 0) {
            methodCountLocal.set(methodCount);
        }

        return this;
    }

    @Override
    public Printer showThreadInfo(boolean b) {
        showThreadInfoLocal.set(b);
        return this;
    }

    /**
     * Replaces the settings with fresh defaults and refreshes the cached tag, method count and
     * thread flag from them.
     */
    @Override
    public LoggerSettings initSettings() {
        settings = new LoggerSettings();

        tag = settings.getTag();
        methodCount = settings.getMethodCount();
        showThreadInfo = settings.isShowThreadInfo();

        return settings;
    }

    @Override
    public LoggerSettings getSettings() {
        return settings;
    }

    @Override
    public void verbose(String message, Object... args) {
        logMessage(Log.VERBOSE, message, args);
    }

    @Override
    public void error(String message, Object... args) {
        error(null, message, args);
    }

    /**
     * A throwable's stack trace text is appended after the message, or becomes the message when
     * the message is empty. A null throwable with a null message logs a fixed placeholder.
     */
    @Override
    public void error(Throwable throwable, String message, Object... args) {
        if (throwable != null) {
            if (!TextUtils.isEmpty(message)) {
                message += " : " + Log.getStackTraceString(throwable);
            } else {
                message = Log.getStackTraceString(throwable);
            }
        } else if (message == null) {
            message = "No message/exception is set";
        }
        logMessage(Log.ERROR, message, args);
    }

    /**
     * An empty per-thread tag counts as unset, and the per-thread value is removed only when it is
     * actually used.
     */
    private String consumeTag() {
        String tag = tagLocal.get();
        if (!TextUtils.isEmpty(tag)) {
            tagLocal.remove();
            return tag;
        }
        return this.tag;
    }

    /**
     * Unlike the tag, the per-thread count is removed on every call. A negative count becomes 0,
     * which prints no stack frames and no divider.
     */
    private int consumeMethodCount() {
        int methodCount = methodCountLocal.get() != null ? methodCountLocal.get() : this.methodCount;
        if (methodCount < 0) {
            methodCount = 0;
        }
        methodCountLocal.remove();
        return methodCount;
    }

    private boolean consumeShowThreadInfo() {
        Boolean showThreadInfo = showThreadInfoLocal.get();
        if (showThreadInfo != null) {
            showThreadInfoLocal.remove();
            return showThreadInfo;
        }
        return this.showThreadInfo;
    }

    /**
     * Tag and count are consumed once, before any line is written, so every line of the block uses
     * the same values. The thread flag is consumed later, inside logStackTrace.
     */
    private void logMessage(int priority, String message, Object... args) {
        synchronized (this) {
            String tag = consumeTag();
            int methodCount = consumeMethodCount();
            String newMessage = formatMessage(message, args);

            logTopBorder(priority, tag);

            logStackTrace(priority, tag, methodCount);
            // Checked after formatting, so a null or empty message still yields a visible body
            // line.
            if (TextUtils.isEmpty(newMessage)) {
                newMessage = "Empty/NULL log message";
            }
            // Size is measured in bytes of the platform default charset, and that byte count
            // decides whether the body is chunked.
            byte[] bytes = newMessage.getBytes();
            int length = bytes.length;
            if (length <= CHUNK_SIZE) {
                if (methodCount > 0) {
                    logDivider(priority, tag);
                }
                logLines(priority, tag, newMessage);
                logBottomBorder(priority, tag);
                return;
            }
            if (methodCount > 0) {
                logDivider(priority, tag);
            }
            // Logs the body in pieces of at most CHUNK_SIZE bytes, each ending on a whole character:
            // a 9000-byte ASCII message gives pieces of 4000, 4000 and 1000 bytes.
            for (int i = 0; i < length; ) {
                int count = Math.min(length - i, CHUNK_SIZE);
                // Steps back while the next byte has the 10xxxxxx pattern of a UTF-8 continuation
                // byte, so no piece ends inside a multi-byte character. count stays at least 1, so
                // the loop always advances.
                while (count > 1 && i + count < length && (bytes[i + count] & 0xC0) == 0x80) {
                    count--;
                }
                logLines(priority, tag, new String(bytes, i, count));
                i += count;
            }
            logBottomBorder(priority, tag);
        }
    }

    /**
     * Frames are printed outermost first, each indented three spaces more than the last, ending at
     * the frame that called into the logger.
     */
    private void logStackTrace(int priority, String tag, int methodCount) {
        if (consumeShowThreadInfo()) {
            log(priority, tag, "\u2551 Thread: " + Thread.currentThread().getName());
            logDivider(priority, tag);
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int stackOffset = getStackOffset(trace) + settings.getStackOffset();

        //corresponding method count with the current stack may exceeds the stack trace. Trims the count
        if (methodCount + stackOffset > trace.length) {
            // Example: with 20 frames, offset 15 and count 7, the sum 22 exceeds 20, so count
            // becomes 4 and indices 19 down to 16 are printed.
            methodCount = trace.length - stackOffset - 1;
        }

        String level = "";
        for (int i = methodCount; i > 0; i--) {
            int stackIndex = i + stackOffset;
            // When count plus offset equals the trace length no trim happens, so the top index
            // equals trace.length and is skipped here.
            if (stackIndex >= trace.length) {
                continue;
            }

            String className = trace[stackIndex].getClassName();
            className = AppUtils.getSimpleClassName((Object) className);
            String methodName = trace[stackIndex].getMethodName();
            String fileName = trace[stackIndex].getFileName();
            int lineNumber = trace[stackIndex].getLineNumber();
            log(priority, tag, "\u2551 " + level + className + "." + methodName + "  (" + fileName + ":" + lineNumber + ")");
            level += "   ";
        }
    }

    /**
     * With no arguments the message is used as is, so a literal % needs no escaping; with
     * arguments it goes through String.format.
     */
    private String formatMessage(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    /**
     * Example: base tag "LibLoggerTAG" with custom tag "Net" gives "LibLoggerTAG-Net". An empty
     * custom tag, or one equal to the base, gives the base alone.
     */
    private String buildTag(String customTag) {
        if (TextUtils.isEmpty(customTag) || TextUtils.equals(tag, customTag)) {
            return tag;
        } else {
            return tag + "-" + customTag;
        }
    }

    // 单条日志按字节分段输出的长度
    private static final int CHUNK_SIZE = 4000;


    private static final String TOP_LEFT_CORNER = "\u2554";
    private static final String BOTTOM_LEFT_CORNER = "\u255A";
    private static final String MIDDLE_CORNER = "\u255F";
    private static final String HORIZONTAL_DOUBLE_LINE = "\u2551 ";
    private static final String DOUBLE_DIVIDER = "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";
    private static final String SINGLE_DIVIDER = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";
    private static final String TOP_BORDER = TOP_LEFT_CORNER + DOUBLE_DIVIDER;
    private static final String BOTTOM_BORDER = BOTTOM_LEFT_CORNER + DOUBLE_DIVIDER;
    private static final String MIDDLE_BORDER = MIDDLE_CORNER + SINGLE_DIVIDER;

    private void logTopBorder(int logType, String tag) {
        log(logType, tag, TOP_BORDER);
    }

    private void logBottomBorder(int logType, String tag) {
        log(logType, tag, BOTTOM_BORDER);
    }

    private void logDivider(int logType, String tag) {
        log(logType, tag, MIDDLE_BORDER);
    }

    private void logLines(int priority, String tag, String message) {
        // Each text line becomes its own bordered log line; String.split drops trailing empty
        // lines.
        String[] lines = message.split(System.getProperty("line.separator"));
        for (String line : lines) {
            log(priority, tag, HORIZONTAL_DOUBLE_LINE + line);
        }
    }

    /**
     * Scans from index 3, past the leading frames of the stack capture itself, and returns the
     * index just before the first frame whose class is neither this printer nor the facade. If the
     * first outside frame is at index 8, it returns 7, and i = 1 in logStackTrace maps back to
     * index 8. It returns -1 when no such frame exists.
     */
    private int getStackOffset(StackTraceElement[] trace) {
        for (int i = 3; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (!name.equals(LoggerPrinter.class.getName()) && !name.equals(LoggerFacade.class.getName())) {
                return --i;
            }
        }
        return -1;
    }

    /**
     * Maps an android.util.Log priority to the matching Logger method; any value not listed, DEBUG
     * included, goes to debug.
     */
    private void log(int priority, String tag, String message) {
        String useTag = buildTag(tag);
        switch (priority) {
            case Log.VERBOSE:
                settings.getLogger().verbose(useTag, message);
                break;
            case Log.INFO:
                settings.getLogger().info(useTag, message);
                break;
            case Log.WARN:
                settings.getLogger().warn(useTag, message);
                break;
            case Log.ERROR:
                settings.getLogger().error(useTag, message);
                break;
            case Log.ASSERT:
                settings.getLogger().wtf(useTag, message);
                break;
            case Log.DEBUG:
            default:
                settings.getLogger().debug(useTag, message);
                break;
        }
    }
}
