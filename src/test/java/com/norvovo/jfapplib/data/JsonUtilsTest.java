package com.norvovo.jfapplib.data;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
        final int[] calls = {0};
        Callback callback = new Callback() {
            @Override
            public void onDone() {
                calls[0]++;
            }
        };
        String handle = JsonUtils.toJson(callback);
        assertEquals(handle, JsonUtils.serialize(callback));

        Intent intent = new Intent().putExtra("apk_upgrade_interface", handle);
        Callback back = JsonUtils.fromJson(intent.getStringExtra("apk_upgrade_interface"));
        assertSame(callback, back);
        ((Callback) JsonUtils.deserialize(handle)).onDone();
        assertEquals(1, calls[0]);
    }

    @Test
    public void distinctObjectsUnknownAndNullHandles() {
        assertNotEquals(JsonUtils.toJson(new Object()), JsonUtils.toJson(new Object()));
        assertNull(JsonUtils.fromJson("object:unknown@0"));
        assertNull(JsonUtils.fromJson(null));
        assertNull(JsonUtils.toJson(null));
    }
}
