/*
 * Serializable request with no fields of its own, sending just the media and source set by
 * BaseRequest.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

public class LoginStatusRequest extends BaseRequest implements Serializable {
}
