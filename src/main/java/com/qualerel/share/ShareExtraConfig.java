package com.qualerel.share;

/**
 * Extra settings of one share: the WeChat mini-program user name and path (share type 11).
 */
public class ShareExtraConfig {

    public String userName;

    public String path;
}
