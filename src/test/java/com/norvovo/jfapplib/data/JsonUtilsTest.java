/*
 * Checks that JsonUtils turns a live object into a string handle that can ride in an Intent extra
 * and later gives back that same instance. It also checks how long the instance is held. The
 * handle is resolved by identity, not rebuilt from content.
 */
package com.norvovo.jfapplib.data;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    interface Callback {
        void onDone();
    }

    @Test
    public void liveObjectComesBackThroughAnIntentString() {
        // A one-element array lets the anonymous callback count its calls.
        final int[] calls = {0};
        Callback callback = new Callback() {
            @Override
            public void onDone() {
                calls[0]++;
            }
        };
        String handle = JsonUtils.toJson(callback);
        // serialize gives the same handle as toJson for the same object.
        assertEquals(handle, JsonUtils.serialize(callback));

        Intent intent = new Intent().putExtra("apk_upgrade_interface", handle);
        Callback back = JsonUtils.fromJson(intent.getStringExtra("apk_upgrade_interface"));
        // The very instance comes back, so calling it bumps the shared counter.
        assertSame(callback, back);
        ((Callback) JsonUtils.deserialize(handle)).onDone();
        assertEquals(1, calls[0]);
    }

    @Test
    public void distinctObjectsUnknownAndNullHandles() {
        // Distinct objects get distinct handles. An unknown handle, a null handle and a null
        // object each give null.
        assertNotEquals(JsonUtils.toJson(new Object()), JsonUtils.toJson(new Object()));
        assertNull(JsonUtils.fromJson("object:unknown@0"));
        assertNull(JsonUtils.fromJson(null));
        assertNull(JsonUtils.toJson(null));
    }

    /**
     * The callback is made here so that nothing in the test keeps it strongly reachable; only the
     * weak reference and the handle escape.
     */
    private static String send(WeakReference<?>[] sent) {
        Callback callback = new Callback() {
            @Override
            public void onDone() {
            }
        };
        sent[0] = new WeakReference<>(callback);
        return JsonUtils.toJson(callback);
    }

    private static void collect(WeakReference<?> reference) {
        // Runs at most three GC passes and stops early once the referent is gone.
        for (int i = 0; i < 3 && reference.get() != null; i++) {
            System.gc();
        }
    }

    @Test
    public void anObjectIsHeldUntilReadBackThenOnlyWhileItLives() {
        WeakReference<?>[] sent = new WeakReference<?>[1];
        String handle = send(sent);
        collect(sent[0]);
        // Before the handle is read back, the object survives collection, so it is held strongly
        // until then.
        assertNotNull(sent[0].get());

        Object back = JsonUtils.fromJson(handle);
        // a screen recreated from the same Intent reads the handle again
        assertSame(back, JsonUtils.fromJson(handle));
        // Once the test drops its reference, the object can be collected and its handle then gives
        // null. After the first read it is held only while something else keeps it alive.
        back = null;
        collect(sent[0]);
        assertNull(sent[0].get());
        assertNull(JsonUtils.fromJson(handle));
    }
}
