/*
 * Reads resultStatus out of a result string of ;-separated key={value} parts; other keys are
 * ignored, a later resultStatus part overwrites an earlier one, and empty input leaves it null.
 */
package com.qualerel.pay.entity;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}
 */
public class Result {
    public String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            }
        }
    }

    /**
     * Returns the text between key={ and the last }, e.g. resultStatus={ab} gives ab and
     * resultStatus={} gives an empty string; a missing prefix or brace gives null.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }
}
