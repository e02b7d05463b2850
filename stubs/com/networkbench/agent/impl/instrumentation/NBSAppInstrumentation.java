// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// Application and activity lifecycle tracing hooks; they do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public class NBSAppInstrumentation {

    private NBSAppInstrumentation() {
    }

    public static void attachBaseContextBeginIns(Context context) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityStartEndIns() {
    }

    public static void activityResumeBeginIns(String activityName) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityRestartBeginIns(String activityName) {
    }

    public static void activityRestartEndIns() {
    }
}
