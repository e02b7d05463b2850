/*
 * Serializable holder of a single url string, with no logic.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 酒店担保
 */
public class HotelDanbaoBalance implements Serializable {
    public String url;
}
