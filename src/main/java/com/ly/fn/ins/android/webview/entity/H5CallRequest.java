/*
 * Holds the raw JSON of a call from the page and turns it into a typed H5CallEnvelope on demand.
 * createH5CallContent decodes the text with WebUtils.decodeIfEncoded into formatString.
 * getH5CallContentObject parses that text once and caches the result.
 */
package com.ly.fn.ins.android.webview.entity;

import android.text.TextUtils;

import com.ly.fn.ins.android.webview.bridge2.WebUtils;

import java.io.Serializable;

public class H5CallRequest implements Serializable{

  public String formatString;

  private String h5CallJsonString;

  private Object h5CallObj;

  public H5CallRequest(String h5CallJsonString){
    this.h5CallJsonString = h5CallJsonString;
  }

  public static H5CallRequest createH5CallContent(String h5CallJsonString){
    return new H5CallRequest(h5CallJsonString).stringFormat();
  }

  /**
   * If decoding throws, formatString stays null and the raw text is kept.
   */
  private H5CallRequest stringFormat(){
    String jsonStr = h5CallJsonString;
    if(!TextUtils.isEmpty(jsonStr)) {
      try {
        formatString = WebUtils.decodeIfEncoded(jsonStr);
        h5CallJsonString = null;
      } catch (Exception ignore) {}
    }
    return this;
  }

  public <T> H5CallEnvelope<T> getH5CallContentObject(Class<T> clazz){
    try{
      // The cache ignores clazz after the first parse, so later calls get the object built for the
      // first type requested.
      if(h5CallObj == null){
        h5CallObj = H5CallJsonParser.fromJson(formatString, clazz);
      }
      return (H5CallEnvelope)h5CallObj;
    }catch(Exception e){
      throw new BridgeException(e.getCause(),
              "", "请仔细参照文档检查您 params 中的字段类型.");
    }
  }
}
