/*
 * Serializable response holder of four strings; isVerify and isVerifyFour are text, not booleans.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 实名认证结果
 */
public class AuthIDCardResBody implements Serializable {
    public String isVerify;
    public String isVerifyFour;
    public String name;
    public String idNumNoHide;
}
