/*
 * Pairs a popup image with a sphere-bar image, read from the keys "popup" and "sphere_bar".
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeFloat implements Serializable {
    @SerializedName("popup")
    public PopupImage popup;
    @SerializedName("sphere_bar")
    public SphereBarImage sphere_bar;
}
