/*
 * Settings for the loading dialog: a string resource id for its message, and whether the user may
 * close it. Instances are made only through Builder and expose getters only. Builder defaults to
 * R.string.loading_public_default and cancelable true.
 */
package com.qualerel.pay.loading;

import com.qualerel.pay.R;

/** 页面loading参数配置
 */
public final class LoadingConfig {
    private volatile int loadingMessage;//等待框文案-strings.xxx
    private volatile boolean cancelable;//是否允许关闭

    private LoadingConfig(Builder builder) {
        this.loadingMessage = builder.loadingMessage;
        this.cancelable = builder.cancelable;
    }

    public int getLoadingMessage() {
        return loadingMessage;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public String toString() {
        return "RequestInfo{" +
                "loadingMessage=" + loadingMessage +
                ", cancelable=" + cancelable +
                '}';
    }

    public static class Builder{
        private int loadingMessage = R.string.loading_public_default;
        private boolean cancelable = true;

        public Builder setLoadingMessage(int loadingMessage) {
            // Zero is rejected because it is never a valid resource id. Negative values pass here,
            // and LoadingManager.showLoading falls back to its default message for any value of
            // zero or less.
            if (loadingMessage == 0) {
                throw new IllegalArgumentException("loadingMessage must have value");
            }
            this.loadingMessage = loadingMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingConfig build() {
            // Each build copies the builder's current values, so one builder can produce several
            // configs.
            return new LoadingConfig(this);
        }
    }
}
