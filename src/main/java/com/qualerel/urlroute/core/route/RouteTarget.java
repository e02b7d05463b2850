/*
 * Resolves a route request into its configured event. The constructor camel-cases the request's
 * project and module, records them and a bridge marker in the request bundle, and looks up the
 * matching BridgeEvent in RouteTable under the converted names. Callers then read the action
 * target and interceptors from that event.
 */
package com.qualerel.urlroute.core.route;

import android.os.Bundle;

import com.qualerel.urlroute.validation.Validatable;
import com.qualerel.urlroute.validation.Validations;
import com.qualerel.urlroute.util.NameConverter;
import com.qualerel.urlroute.core.RouteBase;
import com.qualerel.urlroute.core.RouteTable;
import com.qualerel.urlroute.parse.entity.BridgeEvent;
import com.qualerel.urlroute.parse.entity.BridgeInterceptor;

import java.util.List;

public class RouteTarget implements Validatable {
    private final RouteBase request;
    private final BridgeEvent event;

    @Deprecated
    public final Bundle bundle;

    /**
     * Yields null unless the request passes validation; a target built here may still have found
     * no event.
     */
    public static RouteTarget create(RouteBase request) {
        return Validations.allValid(request) ? new RouteTarget(request) : null;
    }

    private RouteTarget(RouteBase request) {
        this.request = request;
        String project = NameConverter.toCamelCase(this.request.getProject());
        String module = NameConverter.toCamelCase(this.request.getModule());
        Bundle bundle = this.request.getBundle();
        bundle.putString("urlBridgeProject", project);
        bundle.putString("urlBridgeModule", module);
        bundle.putString("urlBridgeFlag", "true");
        this.event = RouteTable.instance().find(project, module);
        this.bundle = bundle;
    }

    /**
     * Validity depends only on the looked-up event, not on the request.
     */
    @Override
    public boolean isValid() {
        return Validations.allValid(event);
    }

    public Bundle getBundle() {
        return this.request.getBundle();
    }

    public BridgeEvent getEvent() {
        return event;
    }

    /**
     * Both this getter and getInterceptors return null when no event was found.
     */
    public String getActionTarget() {
        return event != null ? event.getActionTarget() : null;
    }

    public List<BridgeInterceptor> getInterceptors() {
        return event != null ? event.getInterceptorList() : null;
    }
}
