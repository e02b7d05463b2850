/*
 * Builds and signs the gateway request header: sign puts the four header fields in a fixed order,
 * appends the service key and returns the MD5 from MD5Util without writing it into digitalSign.
 */
package com.qualerel.netframe.wrapper.gateway.entity;

import com.qualerel.lib.core.encode.md5.MD5Util;

/**
 * 请求头，包含version、accountID、serviceName、reqTime、digitalSign
 */

public class RequestHead {
    public String version; //接口版本号
    public String accountID;//应用标识
    public String serviceName;//服务名
    public String reqTime;
    /**
     * 签名：Version、AccountID、ServiceName、ReqTime四项按字典序排序后用&连接，末尾直接拼接密钥，再做MD5。
     */
    public String digitalSign;


    /**
     * 签名
     */
    public String sign(String serviceKey) {
        String key1 = "Version=" + version;
        String key2 = "AccountID=" + accountID;
        String key3 = "ServiceName=" + serviceName;
        String key4 = "ReqTime=" + reqTime;
        // The prefixes differ at their first letter, so the order is always AccountID, ReqTime,
        // ServiceName, Version, whatever the field values are.
        String[] strings = bubbleSort(key1, key2, key3, key4);
        return (getMD5ByArray(strings, serviceKey));
    }

    private static String getMD5ByArray(String[] bytes, String key) {
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i == bytes.length - 1) {
                sBuilder.append(bytes[i]);
            } else {
                sBuilder.append(bytes[i] + "&");
            }
        }
        sBuilder.append(key);
        return MD5Util.encrypt(sBuilder.toString());
    }

    /**
     * Sorts the array in place and returns that same array; each pass walks from the end and
     * carries the smallest remaining string down to index i, e.g. V,A,S,R becomes A,V,R,S, then
     * A,R,V,S, then A,R,S,V, and the fourth pass makes no swap and stops.
     */
    private static String[] bubbleSort(String... strings) {
        for (int i = 0; i < strings.length; i++) {
            Boolean sign = false;//標記，有無發生交換
            for (int j = strings.length - 2; j >= i; j--) {
                if (strings[j + 1].compareTo(strings[j]) < 0) {
                    String tmp = strings[j + 1];
                    strings[j + 1] = strings[j];
                    strings[j] = tmp;
                    sign = true;
                }
            }
            if (!sign) break;//爲false，表示這趟排序沒有交換，序列已經排序好了。
        }
        return strings;
    }
}
