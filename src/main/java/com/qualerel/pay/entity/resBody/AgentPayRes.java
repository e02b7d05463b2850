/*
 * Serializable response holder of image, payUrl, name and desc strings.
 */
package com.qualerel.pay.entity.resBody;

import java.io.Serializable;

/**
 * 代付
 */
public class AgentPayRes implements Serializable {
    public String image;
    public String payUrl;
    public String name;
    public String desc;
}
