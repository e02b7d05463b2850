/*
 * Serializable type with no fields, used as the base of LogResponse.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.e;

import java.io.Serializable;

public class EmptyResponse implements Serializable{
}
