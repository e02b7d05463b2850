/*
 * Static helpers for the web bridge. They decode URL-encoded JSON values, parse an H5 call URL
 * into an envelope inside an RxJava Observable, read the path and query of a URL, test for a query
 * parameter, and decode a Base64 data string into a Bitmap.
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@NBSInstrumented
public class WebUtils {

    /**
     * 对参数值进行UTF-8解码，以"{"开头的json原样返回。
     */
    public static String decodeIfEncoded(String json){
        // Stays empty for null or empty input and for a decode failure, which is logged: "%7B%7D"
        // gives "{}", while "%zz" gives "".
        String newJson = "";
        try {
            if(!TextUtils.isEmpty(json)){
                if (json.startsWith("{")) {
                    newJson = json;
                } else {
                    newJson = URLDecoder.decode(json, "UTF-8");
                }
            }
        } catch (Exception e) {
            Log.e("JsonUtils", e.getLocalizedMessage());
        }
        return newJson;
    }

    public static <T> Observable<H5CallEnvelope<T>> fetchJson(final String url, final Class<T> contentClass) {

        // Parsing runs inside map, so it happens only when the Observable is subscribed, and any
        // exception reaches onError instead of the caller.
        return Observable.just(url)
                .map(new Function<String, H5CallEnvelope<T>>(){
                    @Override
                    public H5CallEnvelope<T> apply(String s) throws Exception {
                        return H5CallRequest.createH5CallContent(url).getH5CallContentObject(contentClass);
                    }
                });
    }

    public static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if(!url.contains("?")){
            return url;
        }
        // Cuts at the first "?": "a/b?x=1?y" gives "a/b".
        return url.substring(0, url.indexOf("?"));
    }

    /**
     * 判断URL中是否有指定的参数名
     * @param url 目标url
     * @param paramName 参数名
     * @return 是否有指定参数名
     */
    public static boolean hasParam(String url, String paramName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String param2Find = paramName;
        // The trailing "&" lets the last parameter match, e.g. "p?id=5" becomes "p?id=5&". Only
        // "=" followed by letters and digits may follow the name, so "id=a-b" does not match.
        url += "&";
        // The name must follow "?" or "&" (optionally with "#"), so "id" does not match
        // "?userid=1". paramName goes into the pattern unescaped, so any regex characters in it
        // keep their meaning.
        String regex = "(\\?|&){1}#{0,1}" + param2Find  + "(=[a-zA-Z0-9]*)?(&{1})";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(url);
        return matcher.find();
    }


    public static String getQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Returns null when there is no "?" or when the last "?" ends the string.
        if(!url.contains("?") || url.lastIndexOf("?") == url.length() - 1 ){
            return null;
        }

        // Keeps only the text between the first and second "?" and drops everything from "#" on:
        // "p?a=1#top" gives "?a=1".
        return "?" + url.split("\\?")[1].replaceAll("\\#.*","");
    }

    public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        try {
            // Expects "header,payload" as in a data URI. Input without a comma, or null input,
            // throws; the exception is caught and null is returned.
            byte[] decodedString = Base64.decode(base64Bitmap.split(",")[1], Base64.DEFAULT);
            return NBSBitmapFactoryInstrumentation.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }
}
