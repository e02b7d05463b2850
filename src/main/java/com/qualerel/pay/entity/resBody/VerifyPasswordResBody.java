/*
 * Response type PasswordDialog names for VERIFY_PWD: a message plus nested failCnt and maxAuthCnt,
 * both held as text.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 验证密码结果
 */
public class VerifyPasswordResBody implements Serializable {
    public String message;
    public VerifyData data;

    public static class VerifyData implements Serializable {
        public String failCnt;
        public String maxAuthCnt;
    }
}
