// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// Fragment lifecycle tracing hooks; they do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

/**
 * The two instance hooks run on the one shared instance that getInstance returns; the static hooks
 * need no instance.
 */
public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String fragmentName, String superClassName) {
    }

    public void fragmentSessionPause(String fragmentName, boolean visible) {
    }

    public static void fragmentOnCreateEnd(String fragmentName) {
    }

    public static void fragmentStartEnd(String fragmentName, String superClassName) {
    }

    public static void fragmentOnCreateViewBegin(String fragmentName, String superClassName,
            ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String fragmentName, String superClassName) {
    }

    public static void fragmentSessionResumeBegin(String fragmentName, String superClassName) {
    }

    public static void fragmentSessionResumeEnd(String fragmentName, String superClassName) {
    }
}
