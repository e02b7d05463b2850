// Stand-in for the Megvii (Face++) ID-card quality SDK, which no package registry serves.
// com.megvii.a.a.a_2 is the obfuscated bean.IDCardAttr (k, l: quality scores; o: side),
// a_3 its IDCardSide.
package com.megvii.a.a;

public class a_2 {

    public float k;
    public float l;
    public a_3 o;

    public enum a_3 {
        IDCARD_SIDE_FRONT,
        IDCARD_SIDE_BACK
    }
}
