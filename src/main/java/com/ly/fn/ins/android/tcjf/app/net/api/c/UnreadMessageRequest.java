/*
 * Request body with no fields of its own, carrying only the media and source values from
 * BaseRequest.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

public class UnreadMessageRequest extends BaseRequest {
}
