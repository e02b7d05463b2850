/*
 * Multi-valued header map kept in insertion order. getHeaders looks up the exact name. getHeader
 * scans every name case-insensitively and returns the first non-empty match.
 */
package com.qualerel.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求/响应头，一个名字可对应多个值，保持加入顺序
 */
public class RealHeaders {
    /**
     * Keyed by the name exactly as added, so "Content-Type" and "content-type" become two separate
     * entries.
     */
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    public RealHeaders() {
    }

    /**
     * 复制一份头，修改副本不影响原对象
     */
    public RealHeaders(RealHeaders origin) {
        if (origin != null) {
            for (String key : origin.keys()) {
                // Each value list is copied, so appending to the copy's lists never reaches the
                // origin's lists.
                headers.put(key, new ArrayList<>(origin.getHeaders(key)));
            }
        }
    }

    public Iterable<String> keys() {
        // Returns a snapshot of the names, so callers can add headers while iterating without a
        // ConcurrentModificationException.
        return new ArrayList<>(headers.keySet());
    }

    public List<String> getHeaders(String name) {
        // Returns the live list, or null for an unknown name; changing that list changes this
        // object.
        return headers.get(name);
    }

    /**
     * 名字不区分大小写，返回第一个值；没有时为null
     */
    public String getHeader(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public void addHeader(String name, String value) {
        // A null name or value is dropped silently rather than stored.
        if (name == null || value == null) {
            return;
        }
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(name, values);
        }
        values.add(value);
    }
}
