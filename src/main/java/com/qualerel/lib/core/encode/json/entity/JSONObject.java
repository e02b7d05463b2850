/*
 * Wraps an org.json object behind this package's own type. Null source text and org.json parse
 * errors both become the checked JSONException. Child objects are wrapped again through the
 * private constructor, so callers never handle org.json types directly.
 */
package com.qualerel.lib.core.encode.json.entity;

/**
 * JSON 对象，读法同 org.json
 */
public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject(String source) throws JSONException {
        if (source == null) {
            throw new JSONException("source is null");
        }
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            // Only the message is carried over; the org.json exception's cause and stack trace are
            // not attached.
            throw new JSONException(e.getMessage());
        }
    }

    private JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * 不存在或不是对象时返回null
     */
    public JSONObject optJSONObject(String name) {
        org.json.JSONObject child = json.optJSONObject(name);
        // The private constructor wraps the existing child, so its text is not parsed a second
        // time.
        return child == null ? null : new JSONObject(child);
    }

    /**
     * 不存在时返回空串；对象值返回其JSON文本
     */
    public String optString(String name) {
        return json.optString(name);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
