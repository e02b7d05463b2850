/*
 * A BaseRequest subclass that declares no members of its own.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

public class HomeBaseRequest extends BaseRequest {

}
