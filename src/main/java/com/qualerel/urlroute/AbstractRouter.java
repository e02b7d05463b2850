/*
 * Base router that turns a source context into a route event and sends parsed requests toward
 * their action. Subclasses implement bindSource, which open calls with the event. dispatch checks
 * validity and visibility and builds an action, then runs the interceptor chain. The action fires
 * only when the chain completes with state 0.
 */
package com.qualerel.urlroute;

import android.content.Context;
import android.text.TextUtils;

import com.qualerel.urlroute.validation.Validations;
import com.qualerel.urlroute.core.interceptor.ChainCallback;
import com.qualerel.urlroute.core.interceptor.ChainRegistry;
import com.qualerel.urlroute.core.action.Action;
import com.qualerel.urlroute.core.action.ActionFactory;
import com.qualerel.urlroute.core.event.RouteEvent;
import com.qualerel.urlroute.core.route.RouteRequest;
import com.qualerel.urlroute.parse.entity.BridgeEvent;

/**
 * 路由提供者，以及路由过程处理器
 */
public abstract class AbstractRouter {

    /**
     * Shared registry singleton, so every router builds its chains from the same registered
     * interceptors.
     */
    private ChainRegistry chains;

    AbstractRouter() {
        this.chains = ChainRegistry.instance();
    }

    /**
     * 开启Router，执行路由操作
     */
    public void open(Context source) {
        bindSource(RouteEvent.create(source));
    }

    /**
     * 绑定跳转的源后，可进行路由的地址申请跳转
     */
    public abstract void bindSource(RouteEvent source);

    /**
     * 路由分发到目标处
     *
     * @param event  源事件
     * @param target 跳转路由到达的目标信息
     */
    protected void dispatch(final RouteEvent event, final RouteRequest target, final int state) {
        // Both the event and the request must be non-null and report valid, otherwise routing
        // stops silently.
        if (!Validations.allValid(event, target)) {
            return;
        }

        final BridgeEvent bridgeEvent = target.getEvent();
        // 如果当前state与bridgeEvent的visibility按位与为0，则不处理
        if (!(isVisible(state, bridgeEvent))) {
            return;
        }
        // An unknown action type yields null and the route is dropped before any interceptor runs.
        final Action action = ActionFactory.createAction(bridgeEvent.getActionType());
        if (action == null) {
            return;
        }
        final RouteRequest request = target;
        chains.createChain(event, target, new ChainCallback() {
            @Override
            public void onComplete(int state) {
                // 0 表示拦截链正常结束
                if (state == 0) {
                    action.actEvent(event, request);
                }
            }
        }).proceed();
    }

    private static boolean isVisible(int state, BridgeEvent bridgeEvent) {
        String visibility = bridgeEvent.getVisibility();
        boolean allVisible = true;
        // A null or empty visibility setting counts as visible in every state.
        if (!TextUtils.isEmpty(visibility)) {
            // 无法解析时默认对所有状态可见
            int types = 3;
            try {
                types = Integer.parseInt(visibility);
            } catch (NumberFormatException ignore) {
            }
            // Bitwise match: visibility "2" with state 1 gives 2 & 1 = 0, so the route is hidden;
            // unparseable text keeps 3, which matches states 1 and 2.
            if ((types & state) <= 0) {
                allVisible = false;
            }
        }
        return allVisible;
    }
}
