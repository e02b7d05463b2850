// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// init parses the string with new JSONObject(s), as the wrapped call does; nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
