/*
 * Tests how BasicActivity ties into ActivityStack and how it passes results. Each screen becomes
 * current when resumed, appears in the slash-joined path while alive, and leaves it when
 * destroyed. A child finishes with a Bundle, and the parent gets it through onBasicActivityResult
 * with a code taken from the child's class. TestAppMain.release runs after each test because the
 * config names AppMain.
 */
package com.norvovo.jfapplib.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.app.TestAppMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class BasicActivityTest {

    /**
     * Keeps what onBasicActivityResult hands over so tests can check the code and the bundle.
     */
    public static class ParentScreen extends BasicActivity {
        int code;
        Bundle data;

        @Override
        protected void onBasicActivityResult(int code, Bundle data) {
            this.code = code;
            this.data = data;
        }
    }

    /**
     * Marks that backToParentActivity ran, then keeps the base behaviour, which finishes the
     * screen.
     */
    public static class ChildScreen extends BasicActivity {
        boolean backCalled;

        @Override
        protected void backToParentActivity() {
            backCalled = true;
            super.backToParentActivity();
        }

        void done() {
            Bundle data = new Bundle();
            data.putBoolean("isForgetPwd", true);
            // Finishes the screen with this bundle as the result the parent will read.
            basicActivityFinish(data);
        }
    }

    @After
    public void tearDown() {
        TestAppMain.release();
    }

    @Test
    public void screensFillTheActivityStackAndLeaveItWhenDestroyed() {
        ActivityController<ParentScreen> parent = Robolectric.buildActivity(ParentScreen.class).setup();
        assertSame(parent.get(), ActivityStack.getCurrentActivity());
        ActivityController<ChildScreen> child = Robolectric.buildActivity(ChildScreen.class).setup();
        assertSame(child.get(), ActivityStack.getCurrentActivity());
        String parentName = "/" + AppUtils.getSimpleClassName(parent.get());
        // The path lists screens oldest first, each with a leading slash.
        assertEquals(parentName + "/" + AppUtils.getSimpleClassName(child.get()), ActivityStack.getActivityPath());

        child.pause().stop().destroy();
        // Destroying the current screen empties the current slot instead of falling back to the
        // parent. The parent becomes current again only when it resumes.
        assertNull(ActivityStack.getCurrentActivity());
        assertEquals(parentName, ActivityStack.getActivityPath());
        parent.resume();
        assertSame(parent.get(), ActivityStack.getCurrentActivity());

        // finishAll finishes every screen still on the stack.
        ActivityStack.finishAll();
        assertTrue(parent.get().isFinishing());
    }

    @Test
    public void childResultReachesTheParentAsCodeAndBundle() {
        ParentScreen parent = Robolectric.buildActivity(ParentScreen.class).setup().get();
        Intent request = new Intent(parent, ChildScreen.class);
        parent.startActivityForResult(request, 0);
        ChildScreen child = Robolectric.buildActivity(ChildScreen.class).setup().get();
        child.done();
        assertTrue(child.isFinishing());

        ShadowActivity shadowChild = shadowOf(child);
        // Robolectric does not deliver the result by itself, so the child's result code and intent
        // are handed to the parent here.
        shadowOf(parent).receiveResult(request, shadowChild.getResultCode(), shadowChild.getResultIntent());
        // The code is the child's class hash, not the request code 0.
        assertEquals(AppUtils.getClassHash(ChildScreen.class), parent.code);
        assertTrue(parent.data.getBoolean("isForgetPwd"));
    }

    @Test
    public void backKeyGoesThroughBackToParentAndCancelIsNotAResult() {
        ParentScreen parent = Robolectric.buildActivity(ParentScreen.class).setup().get();
        Intent request = new Intent(parent, ChildScreen.class);
        parent.startActivityForResult(request, 0);
        ChildScreen child = Robolectric.buildActivity(ChildScreen.class).setup().get();
        child.onBackPressed();
        assertTrue(child.backCalled);
        assertTrue(child.isFinishing());

        // A cancel with no data does not reach onBasicActivityResult, so both fields keep their
        // defaults.
        shadowOf(parent).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0, parent.code);
        assertNull(parent.data);
    }
}
