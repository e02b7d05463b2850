package com.ly.fn.ins.android.tcjf.app.basic;

import com.norvovo.jfapplib.app.TestAppMain;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** Robolectric uses this in place of the manifest's AppMainForJF in tests: see TestAppMain. */
public class TestAppMainForJF extends AppMainForJF implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestAppMain.release();
    }
}
