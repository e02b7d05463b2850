/*
 * Static entry point over one shared LoggerPrinter; the tag and count methods set one-shot
 * per-thread overrides and return the printer for the next log call.
 */
package com.norvovo.jfapplib.misc.logger;

public class LoggerFacade {

    private static Printer printer = new LoggerPrinter();

    /**
     * Must run before tag or any logging, because the printer's settings stay null until then.
     */
    public static LoggerSettings resetSettings() {
        return printer.initSettings();
    }


    public static Printer tag(String tag) {
        return printer.setTagAndCount(tag, printer.getSettings().getMethodCount());
    }

    public static Printer methodCount(int methodCount) {
        // setTagAndCount ignores the empty tag, so only the method count is overridden.
        return printer.setTagAndCount("", methodCount);
    }

    public static Printer tagAndMethodCount(String tag, int methodCount) {
        return printer.setTagAndCount(tag, methodCount);
    }


    public static void logThrowable(Throwable t) {
        printer.error(t, "");
    }
}
