/*
 * Serializable response holder of one status string, with no logic.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 建行支付查询结果
 */
public class CCBPayQueryResBody implements Serializable {
    public String status;
}
