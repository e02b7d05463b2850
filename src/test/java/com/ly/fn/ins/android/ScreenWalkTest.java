/*
 * Drives the app by touch alone on a 360 by 740 dp screen, from its launcher screen, and checks
 * every screen it reaches. It follows started activities until the upgrade offer has been
 * dismissed and the home screen shows, then taps through the three tabs and the login screens.
 * Before each tap, assertReached confirms that the touch lands on its target. checkControls walks
 * the shown views and fails on any control or text that has no size, lies off screen or sits under
 * another clickable view.
 */
package com.ly.fn.ins.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.app.LoadingActivity;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserLoginAccountActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserLoginPhoneActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserLoginTypeChooseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone of 360 by 740 dp, from its start and by touch only: the upgrade offer, the three
 * tabs, and the way to the phone and account logins. On each screen every control and text shown
 * must have a size, lie on the screen and be the view that a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server().loggedOut();

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartCanBeUsed() throws Exception {
        // Every permission the manifest asks for is granted up front, so no permission request
        // interrupts the walk.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        screen = Robolectric.buildActivity(LoadingActivity.class, app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Dialog upgrade = null;
        // Loops until the upgrade offer has been seen and the home screen is in front, or until 40
        // rounds pass. The asserts below then report which of the two never happened.
        for (int round = 0; round < 40 && (upgrade == null || !(screen instanceof HomeMainActivity)); round++) {
            ScreenTestSupport.idleUntil(() -> false, 100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the first dialog that holds upgrade_cancel is taken as the offer. Its controls
            // are checked before its cancel button is tapped.
            if (upgrade == null && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.upgrade_cancel) != null) {
                upgrade = dialog;
                checkControls("upgrade offer", dialog.getWindow().getDecorView());
                tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.upgrade_cancel));
            }
            followStart();
        }
        assertTrue("the upgrade offer was shown", upgrade != null);
        assertEquals("home screen", "HomeMainActivity", screen.getClass().getSimpleName());
        check("loan tab");
        tap(R.id.home_main_tab_instalments);
        check("instalments tab");
        tap(R.id.home_main_tab_me);
        check("me tab");
        tap(R.id.me_login_tv);
        // followStart returns the unchanged screen when nothing was started, so a tap that opens
        // nothing fails this instanceof check.
        assertTrue("login from the me tab", followStart() instanceof UserLoginTypeChooseActivity);
        check("login type");
        tap(R.id.login_type_phone);
        assertTrue("phone login", followStart() instanceof UserLoginPhoneActivity);
        check("phone login");
        tap(R.id.login_type_account_login);
        assertTrue("account login", followStart() instanceof UserLoginAccountActivity);
        check("account login");
    }

    /** Opens the screen the app started last, if any. */
    private Activity followStart() throws ClassNotFoundException {
        // Starts recorded on the activity are read first, then starts made through the application
        // context. An intent with no component is ignored.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // setup takes the new activity from the recorded intent to a resumed, visible state.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ScreenTestSupport.idleUntil(() -> false, 300);
        }
        return screen;
    }

    private void check(String name) {
        ScreenTestSupport.idleUntil(() -> false, 300);
        checkControls(name, screen.getWindow().getDecorView());
    }

    private void tap(int id) {
        tap(screen.getWindow().getDecorView(), screen.findViewById(id));
    }

    /** A finger down and up on the middle of the view, through the window. */
    private static void tap(View root, View target) {
        int[] at = centre(target);
        // Checked before dispatch, so a touch that would land on another clickable view fails the
        // test instead of clicking something else.
        assertReached(root, target, at);
        long now = SystemClock.uptimeMillis();
        // The decor view is the window's root, so window coordinates are its own coordinates. The
        // up event follows 50 ms later, which makes a short press, not a long one.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Runs the main looper so that the click posted by the up event executes before the caller
        // looks for started screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at 40, 300 in the window, 200 by 96 px, is touched at 140, 348.
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Each shown control, and each shown text, has a size, lies on the screen and takes the touch. */
    private static void checkControls(String name, View root) {
        for (View view : shown(root, new ArrayList<>())) {
            // A TextView holding at least one character counts as shown text and is checked even
            // when it isn't clickable.
            boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
            // a list is checked by its rows
            if (!view.isClickable() && !text || view instanceof AdapterView) continue;
            String what = name + ": " + describe(view);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) fail(what + " is 0 px");
            // A clickable TextView with no text and no background would show nothing to tap.
            if (view.isClickable() && view instanceof TextView && !text && view.getBackground() == null) fail(what + " has no word");
            int[] at = centre(view);
            // Views inside a scrolling container keep only the size and empty-text checks, since
            // the person can scroll them into view.
            if (scrolls(view)) continue;
            if (at[0] < 0 || at[1] < 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight()) fail(what + " is off the screen");
            if (view.isClickable()) assertReached(root, view, at);
        }
    }

    private static void assertReached(View root, View view, int[] at) {
        View hit = touched(root, at[0], at[1]);
        // Passes when the view that takes the touch is the target or lies inside it.
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) return;
        }
        // Also passes when a clickable ancestor of the target takes the touch, as with a clickable
        // row around a control.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p == hit) return;
        }
        fail(describe(view) + " is not reached by a touch: " + (hit == null ? "nothing" : describe(hit)) + " takes it");
    }

    /** The clickable view that a touch at x, y goes to: the topmost one, as ViewGroup dispatches. */
    private static View touched(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, the order in which they lie on top, and the
            // first hit wins. A point inside a view but outside its bounds returns null at the
            // check above.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        // With no clickable child under the point, this view takes the touch only if it is
        // clickable itself. Otherwise null lets the caller try the siblings below.
        return view.isClickable() ? view : null;
    }

    private static List<View> shown(View view, List<View> into) {
        // A view that isn't VISIBLE, or that is fully transparent, is left out together with its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) return into;
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Inside a list or a scrolling view, where the person scrolls to what lies beyond the screen. */
    private static boolean scrolls(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            // Matching the class name by suffix covers any ViewPager class, whatever its package.
            if (p instanceof ScrollView || p instanceof AbsListView || p.getClass().getName().endsWith("ViewPager")) return true;
        }
        return false;
    }

    private static String describe(View view) {
        // An id of 0 or below, such as NO_ID, has no resource name to look up.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "(no id)";
        return view.getClass().getSimpleName() + " " + id;
    }
}
