/*
 * Unchecked exception thrown when an H5 call cannot be handled. It carries an error text and a
 * hint on how to fix the input; the one-argument constructor leaves both null.
 */
package com.ly.fn.ins.android.webview.entity;

public class BridgeException extends RuntimeException {

    private String error;
    private String solve;

    public BridgeException(Throwable throwable) {
      super(throwable);
    }

    public BridgeException(Throwable throwable, String error, String solve) {
      super(throwable);
      this.error = error;
      this.solve = solve;
    }

    public String getError() {
      return error;
    }

    public String getSolve() {
      return solve;
    }
  }
