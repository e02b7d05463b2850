package com.norvovo.jfapplib.app;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric uses this in place of AppMain in tests (its Test-prefixed name). The app keeps its stores
 * and screens in static fields, which outlive each test's application: they are let go after each test
 * so that the next test's start opens its own.
 */
public class TestAppMain extends AppMain implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        release();
    }

    public static void release() {
        ActivityStack.finishAll();
        ActivityStack.setCurrentActivity(null);
        ManagerHolder.releaseAll();
    }
}
