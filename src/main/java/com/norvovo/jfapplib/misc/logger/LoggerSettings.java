/*
 * Logger defaults: the base tag, whether to show the thread name, how many caller frames to print,
 * an extra stack offset, and the output Logger.
 */
package com.norvovo.jfapplib.misc.logger;

public final class LoggerSettings {

    private String tag = "LibLoggerTAG";
    private boolean showThreadInfo = true;
    private int methodCount = 7;
    private int stackOffset = 0;

    private Logger logger;

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public String getTag() {
        return tag;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getStackOffset() {
        return stackOffset;
    }

    /**
     * Created on first request and kept, so later calls return the same LogcatLogger.
     */
    public Logger getLogger() {
        if (logger == null) {
            logger = new LogcatLogger();
        }
        return logger;
    }

}
