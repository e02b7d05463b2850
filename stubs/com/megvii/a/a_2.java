// Stand-in for the Megvii (Face++) ID-card quality SDK, which no package registry serves.
// com.megvii.a.a_2 is the obfuscated IDCardQualityAssessment; a_3 its Builder (b = setIsIgnoreShadow,
// a(boolean) = setIsIgnoreHighlight, a() = build). a(Context, model) = init, which needs a valid
// licence (the native engine is not here, so without one it fails, as the SDK does);
// a(frame, w, h, side, roi) = getQuality; b() = release; c, d = the engine's thresholds.
package com.megvii.a;

import android.content.Context;
import android.graphics.Rect;

public class a_2 {

    public float c;
    public float d;
    private a_2() {
    }

    public boolean a(Context context, byte[] model) {
        if (model == null || model.length == 0) {
            return false;
        }
        return new b_2(context).a() > 0;
    }

    /**
     * No quality result without an initialised engine.
     */
    public c_2 a(byte[] frame, int width, int height, com.megvii.a.a.a_2.a_3 side, Rect roi) {
        return null;
    }

    public void b() {
    }

    public static class a_3 {
        public a_3 b(boolean ignoreShadow) {
            return this;
        }

        public a_3 a(boolean ignoreHighlight) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
