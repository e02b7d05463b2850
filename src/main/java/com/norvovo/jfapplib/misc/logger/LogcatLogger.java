/*
 * Logger that writes each level straight to Android's Log class under the given tag;
 * LoggerSettings creates one when it needs a Logger.
 */
package com.norvovo.jfapplib.misc.logger;

import android.util.Log;

public class LogcatLogger implements Logger {

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void wtf(String tag, String message) {
        // LoggerPrinter sends Log.ASSERT priority lines here.
        Log.wtf(tag, message);
    }


}
