// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// openConnection hands back the connection it is given, unwrapped; nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
