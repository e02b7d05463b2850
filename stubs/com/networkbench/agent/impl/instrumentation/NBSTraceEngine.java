// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// Pure tracing hooks; they do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
