// Stand-in for the Megvii (Face++) ID-card quality SDK, which no package registry serves.
// com.megvii.a.c_2 is the obfuscated IDCardQualityResult: a = attributes, b = failure types,
// a() = isValid(), b() = croppedImageOfIDCard(), c() = croppedImageOfPortrait(); a_2 = IDCardFailedType.
package com.megvii.a;

import android.graphics.Bitmap;

import java.util.List;

public class c_2 {

    public com.megvii.a.a.a_2 a;
    public List<a_2> b;
    private Bitmap card;
    private Bitmap portrait;

    public boolean a() {
        return b == null || b.isEmpty();
    }

    public Bitmap b() {
        return card;
    }

    public Bitmap c() {
        return portrait;
    }

    public enum a_2 {
        QUALITY_FAILED_TYPE_NOIDCARD,
        QUALITY_FAILED_TYPE_WRONGSIDE,
        QUALITY_FAILED_TYPE_TILT,
        QUALITY_FAILED_TYPE_BLUR,
        QUALITY_FAILED_TYPE_SIZETOOSMALL,
        QUALITY_FAILED_TYPE_SIZETOOLARGE,
        QUALITY_FAILED_TYPE_SPECULARHIGHLIGHT,
        QUALITY_FAILED_TYPE_OUTSIDETHEROI,
        QUALITY_FAILED_TYPE_BRIGHTNESSTOOHIGH,
        QUALITY_FAILED_TYPE_BRIGHTNESSTOOLOW,
        QUALITY_FAILED_TYPE_SHADOW
    }
}
