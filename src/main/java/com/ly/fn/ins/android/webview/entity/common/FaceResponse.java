/*
 * Face result response: delta, Base64 face image, image environment, message and status strings.
 */
package com.ly.fn.ins.android.webview.entity.common;

public class FaceResponse extends BaseEntity {
    public String delta;
    public String faceImgBase64;
    public String image_env;
    public String message;
    public String status;

}
