package com.norvovo.jfapplib.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test side only: under Robolectric the JVM's version string makes MultiDex attempt a real
 * install, which throws. Everything is on one class path here, so installing does nothing.
 * Listed in robolectric.properties (shadows=), so every test's application start uses it.
 */
@Implements(MultiDex.class)
public class ShadowMultiDex {
    @Implementation
    protected static void install(Context context) {
    }
}
