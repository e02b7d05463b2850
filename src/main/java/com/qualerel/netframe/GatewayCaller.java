/*
 * A ConfigurableRequest subtype that adds nothing and only forwards its RequestConfig to the
 * superclass.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.request.service.ConfigurableRequest;
import com.qualerel.netframe.request.service.RequestConfig;

public class GatewayCaller extends ConfigurableRequest {
    public GatewayCaller(RequestConfig config) {
        super(config);
    }
}
