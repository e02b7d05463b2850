/*
 * Serializable response holder of bindUrl and pwdNotice strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 银行卡其他信息
 */
public class BankCardGetOtherInfoResBody implements Serializable {
    public String bindUrl;
    public String pwdNotice;
}
