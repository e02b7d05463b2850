/*
 * ID card response whose result and cardInfo objects are created eagerly, so both start non-null.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class IdCardResponse extends BaseEntity {
    public IdCardResult result = new IdCardResult();
    public IdCardInfo cardInfo = new IdCardInfo();
}
