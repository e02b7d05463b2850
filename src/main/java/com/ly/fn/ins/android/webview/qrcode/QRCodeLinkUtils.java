/*
 * Classifies scanned text: isWebUrl decides whether it is a link at all, and isInternalUrl whether
 * it uses the app's own scheme or one of the listed domains.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QRCode 链接判断工具类
 */
public class QRCodeLinkUtils {

    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String regex = "^(http|https|tcfclient|tctravel)://.*";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(url);
        return mat.matches();
    }

    public static boolean isInternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lowercasing makes the scheme and host checks case-insensitive.
        url = url.toLowerCase();
        Uri uri = Uri.parse(url);
        if ("tcfclient".equals(uri.getScheme())) {
            return true;
        }
        return isInternalHost(uri.getHost());

    }

    private static boolean isInternalHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] labels = host.split("\\.");
        // For host a.b.c the checked label is b; a two-label host b.c is rejected even when b
        // matches.
        if (labels.length < 3) {
            return false;
        }
        String domain = labels[labels.length - 2];
        return "17u".equals(domain) || "ly".equals(domain);
    }
}
