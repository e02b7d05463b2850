/*
 * PasswordDialog fills it: memberId from PaymentReq, password from DeviceInfoHelper.encrypt of the
 * digits.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 验证密码
 */
public class VerifyPasswordReqBody implements Serializable {
    public String memberId;
    public String password;
}
