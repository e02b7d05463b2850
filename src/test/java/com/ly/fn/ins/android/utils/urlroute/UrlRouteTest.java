/*
 * Drives the app's URL router end to end under Robolectric. setUp registers two interceptor
 * classes by name and appends a rule set for project routetest to the loader's rules. It then
 * clears RouteTable's private table field by reflection, so the next lookup rebuilds the table
 * with that rule. Each test builds a route with RouteRegistry.newRoute and routes it from a set-up
 * Activity. It then checks the started intent, whether the activity is finishing, or the shared
 * calls list that RecordingAction and the interceptors append to. The static calls list and
 * pausedInterceptor are reset before every test.
 */
package com.ly.fn.ins.android.utils.urlroute;

import android.app.Activity;
import android.content.Intent;

import com.ly.fn.ins.android.utils.urlroute.annotation.RouteDesc;
import com.ly.fn.ins.android.utils.urlroute.config.ConfigLoader;
import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigInterceptor;
import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigRuleSet;
import com.ly.fn.ins.android.utils.urlroute.config.model.EventConfig;
import com.ly.fn.ins.android.utils.urlroute.core.RouteTable;
import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;
import com.ly.fn.ins.android.utils.urlroute.core.action.Action;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.Interceptor;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.InterceptorRegistry;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Routes of a test project "routetest" go through the app's router: scheme check, rule lookup,
 * visibility, the interceptor chain and the three action types.
 */
@RunWith(RobolectricTestRunner.class)
@RouteDesc(name = "tcfclient", description = "tcfclient")
public class UrlRouteTest {

    /**
     * Ordered log of what the router ran. It is static because the test gives the router only
     * class names and classes, never instances, so shared state is the only way to see what they
     * did.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * Last interceptor that ran, kept so a test can call next() on it after route() has returned.
     */
    static Interceptor pausedInterceptor;

    /**
     * Action behind the manual_handler events. It logs the id query parameter, so a route ending
     * in ?id=7 adds "action 7".
     */
    public static class RecordingAction implements Action {
        @Override
        public void actEvent(Request request, RouteRequest requestUrl) {
            calls.add("action " + requestUrl.getBundle().getString("id"));
        }
    }

    /** Holds the chain until next() is called. */
    public static class HoldInterceptor extends Interceptor {
        @Override
        public int intercept(Request request, RouteRequest route) {
            // With the v1 value that event() gives every configured interceptor, the test expects
            // this to log "hold v1".
            calls.add("hold " + value());
            pausedInterceptor = this;
            // Blocking leaves the action unrun; the test resumes the chain later through
            // pausedInterceptor.next().
            return STATUS_INTERCEPTOR_BLOCK;
        }
    }

    /**
     * Returns the interrupt status; the test then shows that calling next() afterwards still runs
     * no action.
     */
    public static class StopInterceptor extends Interceptor {
        @Override
        public int intercept(Request request, RouteRequest route) {
            calls.add("stop");
            pausedInterceptor = this;
            return STATUS_INTERCEPTOR_INTERRUPT;
        }
    }

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Static state outlives each test, so both fields are reset first.
        calls.clear();
        pausedInterceptor = null;
        // Routes with any other scheme are ignored, as the tctclient case below shows.
        RouteUrl.setDefaultScheme("tcfclient");
        // These names are the ones the events' interceptor lists refer to below; each maps to one
        // of the classes above.
        InterceptorRegistry.getInstance().registerInterceptor("routetest_hold", HoldInterceptor.class);
        InterceptorRegistry.getInstance().registerInterceptor("routetest_stop", StopInterceptor.class);

        ConfigRuleSet rule = new ConfigRuleSet();
        rule.setProject("routetest");
        rule.setBasePackage("com.ly.fn.ins.android");
        // One event per case: two activity_start targets (one with visibility 2, which the tests
        // expect to be skipped), a finish, three manual_handler events that differ only by
        // interceptor, and one with an action type no handler knows.
        rule.setEvents(Arrays.asList(
                event("openPage", "activity_start", "com.ly.fn.ins.android.webview.JFWebviewActivity", null),
                event("hidden", "activity_start", "com.ly.fn.ins.android.webview.JFWebviewActivity", "2"),
                event("close", "activity_finish", "finish", null),
                event("manual", "manual_handler", RecordingAction.class.getName(), null),
                event("held", "manual_handler", RecordingAction.class.getName(), null, "routetest_hold"),
                event("stopped", "manual_handler", RecordingAction.class.getName(), null, "routetest_stop"),
                event("unknown", "no_such_type", RecordingAction.class.getName(), null)));
        // Appended to the rule list of the loader singleton that the route table is built from.
        ConfigLoader.getInstance().getRules().add(rule);
        // the table is built once from the rules loaded so far: build it again with the test project
        Field table = RouteTable.class.getDeclaredField("table");
        table.setAccessible(true);
        table.set(RouteTable.getInstance(), null);

        // A fully set-up activity whose shadow records the intents started from it and whether it
        // is finishing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds one event config. Each name in interceptors becomes an entry with value v1; with no
     * names the list is empty rather than null.
     */
    private static EventConfig event(String module, String type, String target, String visibility, String... interceptors) {
        EventConfig event = new EventConfig();
        event.setModule(module);
        event.setActionType(type);
        event.setActionTarget(target);
        event.setVisibility(visibility);
        List<ConfigInterceptor> list = new ArrayList<>();
        for (String name : interceptors) {
            ConfigInterceptor interceptor = new ConfigInterceptor();
            interceptor.setName(name);
            interceptor.setValue("v1");
            list.add(interceptor);
        }
        event.setInterceptors(list);
        return event;
    }

    @Test
    public void theAppsRuleFileRoutesItsScreens() throws Exception {
        // Loads the rules named by this class's RouteDesc annotation, then clears the table again
        // so the next route rebuilds it with those rules included.
        RouteRegistry.applyRouteAnnotations(RuntimeEnvironment.getApplication(), UrlRouteTest.class);
        Field table = RouteTable.class.getDeclaredField("table");
        table.setAccessible(true);
        table.set(RouteTable.getInstance(), null);

        // main/qrcode and main/settings come from the app's own rules, not from the rule set made
        // in setUp.
        RouteRegistry.newRoute("tcfclient://main/qrcode").route(activity);
        assertEquals("com.ly.fn.ins.android.webview.qrcode.CaptureActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RouteRegistry.newRoute("tcfclient://main/settings").route(activity);
        assertEquals("com.ly.fn.ins.android.tcjf.me.view.SettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default scheme set in setUp is still tcfclient after the annotation rules are
        // applied.
        assertEquals("tcfclient", RouteUrl.getDefaultScheme());
    }

    @Test
    public void activityStartOpensTheTargetWithTheQueryAsExtras() {
        // the path is camel-cased before the lookup: open_page finds the rule of module openPage
        RouteRegistry.newRoute("tcfclient://routetest/open_page?page_url=a%20b&bridgeJumpFlag=268435456").route(activity);

        // getNextStartedActivity takes the intent off the shadow's queue, so each check sees only
        // the newest start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ly.fn.ins.android.webview.JFWebviewActivity", started.getComponent().getClassName());
        // The %20 in page_url is decoded to a space, and the same value is also given under the
        // camel-cased key pageUrl.
        assertEquals("a b", started.getStringExtra("page_url"));
        assertEquals("a b", started.getStringExtra("pageUrl"));
        // The router adds the matched rule's project and module as extras.
        assertEquals("routetest", started.getStringExtra("urlBridgeProject"));
        assertEquals("openPage", started.getStringExtra("urlBridgeModule"));
        // bridgeJumpFlag is consumed: the intent carries FLAG_ACTIVITY_NEW_TASK and the parameter
        // is not copied over as an extra.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(started.hasExtra("bridgeJumpFlag"));
    }

    @Test
    public void aBarePercentSignIsPassedOnAsItIs() {
        // 100% is not a complete escape; the test expects it to be kept literally rather than
        // making the decode fail.
        RouteRegistry.newRoute("tcfclient://routetest/open_page?page_url=100%").route(activity);

        assertEquals("100%", shadowOf(activity).getNextStartedActivity().getStringExtra("page_url"));
    }

    @Test
    public void otherSchemesUnknownRoutesVisibilityAndUnknownTypesDoNothing() {
        // Five routes that must have no effect: a wrong scheme, a path with no rule, visibility 2,
        // an unknown action type, and a manual_handler route given a null context.
        RouteRegistry.newRoute("tctclient://routetest/open_page").route(activity);
        RouteRegistry.newRoute("tcfclient://routetest/no_rule").route(activity);
        RouteRegistry.newRoute("tcfclient://routetest/hidden").route(activity);
        RouteRegistry.newRoute("tcfclient://routetest/unknown").route(activity);
        RouteRegistry.newRoute("tcfclient://routetest/manual?id=1").route(null);

        // Nothing was started and nothing was logged, so none of the five reached an action.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void finishAndManualHandlerActions() {
        RouteRegistry.newRoute("tcfclient://routetest/manual?id=7").route(activity);
        assertEquals(Arrays.asList("action 7"), calls);

        // The activity_finish type with target finish ends the activity the route was sent from.
        RouteRegistry.newRoute("tcfclient://routetest/close").route(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interceptorHoldsTheRouteUntilNextAndInterruptDropsIt() {
        RouteRegistry.newRoute("tcfclient://routetest/held?id=2").route(activity);
        // The hold interceptor has blocked: only its own entry is logged and the action has not
        // run.
        assertEquals(Arrays.asList("hold v1"), calls);
        // Resuming the paused chain runs the action with id 2.
        pausedInterceptor.next();
        assertEquals(Arrays.asList("hold v1", "action 2"), calls);

        calls.clear();
        RouteRegistry.newRoute("tcfclient://routetest/stopped?id=3").route(activity);
        // After an interrupt, next() on the stopping interceptor runs nothing further, so only
        // "stop" is logged.
        pausedInterceptor.next();
        assertEquals(Arrays.asList("stop"), calls);
    }
}
