// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// Only used as the type of an instrumented class's trace field; it holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
