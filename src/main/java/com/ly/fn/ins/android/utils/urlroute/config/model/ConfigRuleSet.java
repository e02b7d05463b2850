/*
 * One rule element: its project and base-package attributes plus the events parsed inside it.
 */
package com.ly.fn.ins.android.utils.urlroute.config.model;

import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.validation.Validatable;

import java.util.List;

/**
 * Rules corresponding to xml file
 */
public class ConfigRuleSet implements Validatable {

    private String project;
    private String basePackage;
    /**
     * Filled by ConfigParser, whose leading-dot actionTargets already carry basePackage as a
     * prefix.
     */
    private List<EventConfig> events;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getBasePackage() {
        return basePackage;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    public List<EventConfig> getEvents() {
        return events;
    }

    public void setEvents(List<EventConfig> events) {
        this.events = events;
    }

    /**
     * Checks only project and basePackage; events is not inspected, and RouteTable calls size() on
     * it, relying on ConfigParser always setting a list.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(basePackage) && !TextUtils.isEmpty(project);
    }
}
