package com.ly.fn.ins.android.tcjf.app.event;

import java.util.Map;

public class EventMessage {

    /** 接收消息类**/
    public Class<?> targetClass;
    
    /** 发起消息类**/
    public Class<?> sourceClass;
    
    /** 消息参数列表**/
    public Map<Object, Object> params;

    /**
     * @return 返回 targetClass
     */
    public Class<?> getTargetClass() {
        return targetClass;
    }

    /**
     * @param targetClass 对targetClass进行赋值
     */
    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * @return 返回 sourceClass
     */
    public Class<?> getSourceClass() {
        return sourceClass;
    }

    /**
     * @param sourceClass 对sourceClass进行赋值
     */
    public void setSourceClass(Class<?> sourceClass) {
        this.sourceClass = sourceClass;
    }

    /**
     * @return 返回 params
     */
    public Map<Object, Object> getParams() {
        return params;
    }

    /**
     * @param params 对params进行赋值
     */
    public void setParams(Map<Object, Object> params) {
        this.params = params;
    }
}
