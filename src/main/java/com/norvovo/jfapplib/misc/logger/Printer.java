/*
 * Contract for the boxed-log printer: chainable one-shot tag, count and thread overrides, settings
 * access, and verbose and error output with optional format arguments.
 */
package com.norvovo.jfapplib.misc.logger;

public interface Printer {
    Printer setTagAndCount(String tag, int methodCount);

    Printer showThreadInfo(boolean showThreadInfo);

    LoggerSettings initSettings();

    LoggerSettings getSettings();

    void verbose(String message, Object... args);

    void error(String message, Object... args);

    void error(Throwable throwable, String message, Object... args);
}
