/*
 * Configuration for one project's package, grouping the events it defines.
 */
package com.qualerel.urlroute.parse.entity;

import android.text.TextUtils;

import com.qualerel.urlroute.validation.Validatable;

import java.util.List;

/**
 * 一个模块对应多个事件
 */
public class BridgeRule implements Validatable {
    private String packageName;   //包名
    private String project;    //项目名称
    private List<BridgeEvent> eventList;//具体事件配置

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public List<BridgeEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<BridgeEvent> eventList) {
        this.eventList = eventList;
    }

    /**
     * Requires a non-empty project and package name, where TextUtils.isEmpty treats null and ""
     * alike; the event list is not checked and may be null or empty.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(project) && !TextUtils.isEmpty(packageName);
    }
}
