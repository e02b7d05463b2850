/*
 * Web call parameters that become a network request, with requrl decoded and the cache policy
 * picked from iscache.
 */
package com.ly.fn.ins.android.webview.entity.common;

import android.text.TextUtils;

import com.ly.fn.ins.android.webview.entity.H5CallParam;
import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.RequestSpec;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.request.service.DirectRequest;

import java.net.URLDecoder;
import java.util.HashMap;

public class WebRequest extends H5CallParam {
    public String requrl;
    public String reqbody;

    public String servicename;
    public String _pageUrl;
    public String signType;
    public String signParam;
    public String signData;
    public String iscache;
    public String timeoutInterval;
    public HashMap<String, Object> reqBodyObj;

    /**
     * Transient, so Java serialization skips it; starts null and is passed as-is to DirectRequest.
     */
    private transient RealHeaders _headers = null;

    /**
     * 获取网络请求体
     */
    public RequestSpec getWebIService() {
        // Only an empty iscache selects policy 32; null or any other value, such as "1", selects
        // 16.
        return new DirectRequest(getRealUrl(), servicename, CachePolicy.create("".equals(iscache) ? 32 : 16), _headers);
    }

    private String getRealUrl() {
        String url = requrl;
        // A null or empty requrl is returned unchanged.
        if (!TextUtils.isEmpty(url))
            try {
                // Decodes as UTF-8, e.g. "a%20b" to "a b"; if decoding throws, the raw requrl is
                // returned.
                url = URLDecoder.decode(requrl, "UTF-8");
            } catch (Exception e) {
            }
        return url;
    }

}
