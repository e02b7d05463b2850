/*
 * Unchecked exception with a fixed message telling the caller to run NetFrameManager.init first.
 */
package com.qualerel.netframe.client;

/**
 * NetFrameManager.init 尚未调用
 */
public class NotInitializedException extends RuntimeException {
    public NotInitializedException() {
        super("NetFrameManager is not initialized, call NetFrameManager.init first");
    }
}
