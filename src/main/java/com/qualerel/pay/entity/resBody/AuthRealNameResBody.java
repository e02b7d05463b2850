/*
 * Serializable response holder like AuthIDCardResBody, but with idNumber and idType where that one
 * has idNumNoHide.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 实名信息
 */
public class AuthRealNameResBody implements Serializable {
    public String isVerify;
    public String isVerifyFour;
    public String name;
    public String idNumber;
    public String idType;
}
