/*
 * Supplies the ShareSDK app key and secret and per-platform developer-info maps, which
 * SharePlatformRegistry reads and registers with ShareSDK.
 */
package com.qualerel.share.support;

import java.util.HashMap;

public interface ShareConfigProvider {

    String getAppKey();

    String getAppSecret();

    HashMap<String,Object> getWeChatDevInfo();

    HashMap<String,Object> getWeChatMomentsDevInfo();

    HashMap<String,Object> getQzoneDevInfo();

    HashMap<String,Object> getSinaWeiboDevInfo();

    HashMap<String,Object> getTencentWeiboDevInfo();

    HashMap<String,Object> getQQDevInfo();

    HashMap<String,Object> getQZoneShareDevInfo();

}
