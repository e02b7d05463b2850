/*
 * One event element: the module it is keyed by, its action type and target, a visibility string
 * and its interceptors. RouteTable keys it as project plus "." plus module.
 */
package com.ly.fn.ins.android.utils.urlroute.config.model;

import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.validation.Validatable;

import java.util.List;

public class EventConfig implements Validatable {

    private String module;
    private String actionType;
    private String actionTarget;
    private String visibility;

    private List<ConfigInterceptor> interceptors;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    /**
     * ConfigParser may call this a second time to replace a leading-dot target with the base
     * package followed by that target.
     */
    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public List<ConfigInterceptor> getInterceptors() {
        return interceptors;
    }

    public void setInterceptors(List<ConfigInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * Requires module, actionType and actionTarget to be non-empty; visibility may be null and
     * interceptors are not checked.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(module) && !TextUtils.isEmpty(actionType) && !TextUtils.isEmpty(actionTarget);
    }
}
