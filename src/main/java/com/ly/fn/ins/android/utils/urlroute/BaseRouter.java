/*
 * Supplies the common routing steps for its subclasses. route wraps a Context in a Request and
 * hands it to the subclass's onRoute, which builds a RouteRequest and calls dispatchRoute.
 * dispatchRoute filters the event by validation, by a visibility bit mask and by action type. It
 * then runs the event through an interceptor chain and performs the action only when the chain
 * finishes with code 0.
 */
package com.ly.fn.ins.android.utils.urlroute;

import android.content.Context;
import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.config.model.EventConfig;
import com.ly.fn.ins.android.utils.urlroute.core.action.Action;
import com.ly.fn.ins.android.utils.urlroute.core.action.ActionFactory;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.InterceptorCallback;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.InterceptorRegistry;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;
import com.ly.fn.ins.android.utils.urlroute.validation.Validations;

public abstract class BaseRouter {

    /**
     * This is the shared singleton, so interceptors registered through RouteRegistry apply to
     * every router.
     */
    private InterceptorRegistry dispatcher = InterceptorRegistry.getInstance();

    /**
     * Because the constructor is package-private, only classes in this package, such as UrlRoute,
     * can subclass it.
     */
    BaseRouter() {
    }

    public void route(Context sender) {
        Request req = Request.create(sender);
        onRoute(req);
    }

    public abstract void onRoute(Request sender);

    /**
     * Each early return below drops the event silently, with no callback or error reported to the
     * caller.
     */
    protected void dispatchRoute(final Request sender, final RouteRequest event, int cls) {
        if (!Validations.allValid(sender, event)) {
            return;
        }

        final EventConfig route = event.getRoute();
        if (!isFlagMatched(cls, route)) {
            return;
        }

        final Action action = ActionFactory.createAction(route.getActionType());
        if (action == null) {
            return;
        }

        dispatcher.createChain(sender, event, new InterceptorCallback() {
            @Override
            public void onFinish(int code) {
                // Any non-zero finish code from the chain suppresses the action.
                if (code == 0) {
                    action.actEvent(sender, event);
                }
            }
        }).proceed();
    }

    /**
     * visibility is a bit mask tested against the caller's class bits. For example, "2" with cls 1
     * gives 2 & 1 = 0 and blocks the route, while unparsable text falls back to 3, and 3 & 1 = 1
     * passes. An empty or null visibility always matches.
     */
    private static boolean isFlagMatched(int cls, EventConfig route) {
        String visibility = route.getVisibility();
        if (!TextUtils.isEmpty(visibility)) {
            int flag;
            try {
                flag = Integer.parseInt(visibility);
            } catch (NumberFormatException e) {
                // 解析失败时使用默认值 3
                flag = 3;
            }
            return (flag & cls) > 0;
        }
        return true;
    }

}
