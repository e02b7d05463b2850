/*
 * Versioned, serializable list of permissions, each a name with an open flag.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.io.Serializable;
import java.util.List;

public class PermissionInfo implements Serializable {
    public String version;
    public List<PermissionItem> permissions;

    public static class PermissionItem implements Serializable {
        public String name;
        /**
         * A string that defaults to "false" rather than null.
         */
        public String isOpen = "false";

    }
}
