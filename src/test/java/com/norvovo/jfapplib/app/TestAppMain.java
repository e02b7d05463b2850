package com.norvovo.jfapplib.app;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app keeps its stores and screens in static fields, which outlive each test's application: this
 * lets them go after each test so that the next test's start opens its own. Robolectric runs it through
 * TestAppMainForJF, which it uses in place of the manifest's AppMainForJF; tests that name AppMain in
 * their config call release() themselves.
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
