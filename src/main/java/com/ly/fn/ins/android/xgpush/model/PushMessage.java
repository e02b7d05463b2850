/*
 * Parsed from a push's custom JSON content. Type selects pass-through routing, action selects
 * click routing, and data holds a nested JSON string.
 */
package com.ly.fn.ins.android.xgpush.model;

import java.io.Serializable;

public class PushMessage implements Serializable {


    private String type;
    private String action;
    private String openUrl;
    private String userId;
    private String data;


    public String getOpenUrl() {
        return openUrl;
    }

    public String getAction(){
        return action;
    }
    public String getUserId(){
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
