/*
 * Request body with no fields of its own; it sends only the media and source values that
 * BaseRequest fills in.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

public class LoginOpenRequest extends BaseRequest {
}
