package com.ly.fn.ins.android.utils.timing;

import java.util.Date;

/**
 * Turns a device timestamp (ms) into a date; times here are kept in device time.
 */
public class ServerTime {

    private static final ServerTime instance = new ServerTime();

    public static ServerTime getInstance() {
        return instance;
    }

    public Date toServerDate(long timeMillis) {
        return new Date(timeMillis);
    }
}
