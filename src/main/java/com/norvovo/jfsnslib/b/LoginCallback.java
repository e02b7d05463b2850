/*
 * Receives the result of a WeChat login, with one method per outcome.
 */
package com.norvovo.jfsnslib.b;

//登录回调接口
public interface LoginCallback {
    void onSuccess(String authCode);

    void onDenied();

    void onCancel();
}
