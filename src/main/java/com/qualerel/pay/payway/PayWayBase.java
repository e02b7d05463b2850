/*
 * Shared abstract parent of the pay ways; its constructor ignores the Context it receives.
 */
package com.qualerel.pay.payway;

import android.content.Context;

/**
 * 描述: 支付方式基类
 */
public abstract class PayWayBase {

    public PayWayBase(Context context){
    }
}
