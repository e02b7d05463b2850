/*
 * Declares the two string accessors a server description provides: a name and a type.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.apibean;

public interface ServerInfo {
    String serverName();
    String serverType();
}
