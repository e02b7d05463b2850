/*
 * Sink for finished log lines: one method per level, each taking a tag and one already formatted
 * line.
 */
package com.norvovo.jfapplib.misc.logger;

public interface Logger {

    void debug(String tag, String message);

    void error(String tag, String message);

    void warn(String tag, String message);

    void info(String tag, String message);

    void verbose(String tag, String message);

    void wtf(String tag, String message);
}
