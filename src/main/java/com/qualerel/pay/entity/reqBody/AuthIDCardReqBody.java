/*
 * Serializable request holder of memberId, name and idNum strings.
 */
package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;

/**
 * 实名认证
 */
public class AuthIDCardReqBody implements Serializable {
    public String memberId;
    public String name;
    public String idNum;
}
