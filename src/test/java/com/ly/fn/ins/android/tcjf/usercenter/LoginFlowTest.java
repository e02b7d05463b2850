/*
 * Walks the login screens end to end under Robolectric against the local API server, whose state
 * each test seeds and reads through server.state(). The flows covered are phone-code sign-in of a
 * new user followed by setting a password, a refused wrong code, phone-and-password sign-in,
 * logout on a token-invalid broadcast, and a password reset by code. Screens are not chained by
 * the framework: each step takes the next intent a screen started from its shadow and builds that
 * activity itself. Steps that depend on a server answer poll with ScreenTestSupport.idleUntil.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;
import android.widget.EditText;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport.HostScreen;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.norvovo.jfpublib.widge.IdentifyingCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Counts each callback instead of keeping a flag, so a test can assert that success fired
     * exactly once.
     */
    private static class Callback implements LoginCallback {
        int success;
        int failed;

        @Override
        public void onLoginSuccess() {
            success++;
        }

        @Override
        public void onLoginFailed() {
            failed++;
        }
    }

    /**
     * The server rule has loggedOut() chained on it, and server.state() both seeds users and
     * exposes issued codes and stored passwords.
     */
    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server().loggedOut();

    /**
     * Polls until the screen has started an activity for result, which happens only after an
     * asynchronous server answer. getNextStartedActivityForResult consumes the entry, so the
     * one-element array keeps the value taken inside the lambda, which cannot assign a local
     * variable.
     */
    private static ShadowActivity.IntentForResult waitForStart(final JFBasicActivity from) {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ScreenTestSupport.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /**
     * The code view must hold at least one EditText child; the loop keeps the last one found.
     * Setting its text is the whole submission, as no button is pressed afterwards.
     */
    private static void typeCode(UserLoginVerificationActivity screen, String code) {
        IdentifyingCodeView codeView = screen.findViewById(R.id.identify_code_editview);
        EditText input = null;
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) input = (EditText) codeView.getChildAt(i);
        }
        input.setText(code);
    }

    /** Opens the phone screen from a host, enters the number and asks for a code. */
    private UserLoginVerificationActivity askCode(Callback callback, String phone) {
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        // The stored PHONE type makes login(callback) open the phone screen directly instead of
        // the type chooser. The host must already exist, because the start is read from its shadow
        // on the next line without waiting.
        UserSessionManager.setLoginType(UserSessionManager.LoginType.PHONE);
        UserSessionManager.login(callback);
        ShadowActivity.IntentForResult toPhone = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UserLoginPhoneActivity.class.getName(), toPhone.intent.getComponent().getClassName());

        UserLoginPhoneActivity phoneScreen = Robolectric.buildActivity(UserLoginPhoneActivity.class, toPhone.intent).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.login_phone_editText)).setText(phone);
        // The click asks the server for a code, and the verification screen opens only once that
        // answer arrives, hence waitForStart rather than an immediate read.
        phoneScreen.findViewById(R.id.get_vertification_code).performClick();
        ShadowActivity.IntentForResult toCode = waitForStart(phoneScreen);
        assertNotNull("no verification screen", toCode);
        assertEquals(UserLoginVerificationActivity.class.getName(), toCode.intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginVerificationActivity.class, toCode.intent).setup().get();
    }

    @Test
    public void newUserSignsInWithTheIssuedCodeThenSetsAPassword() {
        Callback callback = new Callback();
        String phone = "13912345678";
        final UserLoginVerificationActivity codeScreen = askCode(callback, phone);

        // The code the server issued for this number during askCode, read from the server's state.
        String code = server.state().lastCode(phone);
        assertNotNull(code);
        typeCode(codeScreen, code);
        // Typing the code is enough to submit it, and the session is set only after the server
        // accepts it, so the test waits on isLoggedIn.
        ScreenTestSupport.idleUntil(UserSessionManager::isLoggedIn);
        assertTrue(UserSessionManager.isLoggedIn());
        // getLoginType returns the stored value, so it is compared with PHONE.getValue() rather
        // than with the enum constant.
        assertEquals(UserSessionManager.LoginType.PHONE.getValue(), UserSessionManager.getLoginType());

        // a new user has no password yet: the set-password screen follows
        ShadowActivity.IntentForResult toPwd = waitForStart(codeScreen);
        assertEquals(UserLoginSetPwdActivity.class.getName(), toPwd.intent.getComponent().getClassName());
        final UserLoginSetPwdActivity pwdScreen = Robolectric.buildActivity(UserLoginSetPwdActivity.class, toPwd.intent).setup().get();
        ((EditText) pwdScreen.findViewById(R.id.login_set_pwd_editText)).setText("abc12345");
        ((EditText) pwdScreen.findViewById(R.id.login_set_pwd_again_editText)).setText("abc12345");
        pwdScreen.findViewById(R.id.set_pwd_submit).performClick();
        // The test treats the set-password screen finishing as the sign that the server stored the
        // password, which the next lines read back.
        ScreenTestSupport.idleUntil(pwdScreen::isFinishing);
        assertTrue(pwdScreen.isFinishing());
        ApiState.User user = server.state().findByMobile(phone);
        assertEquals("abc12345", user.password);

        // the set-password result closes the code screen and tells the caller
        shadowOf(codeScreen).receiveResult(toPwd.intent, shadowOf(pwdScreen).getResultCode(), shadowOf(pwdScreen).getResultIntent());
        // Results are not delivered between activities built separately, so receiveResult above
        // hands the set-password result to the code screen by hand. After that the callback must
        // have fired exactly once.
        assertTrue(codeScreen.isFinishing());
        assertEquals(1, callback.success);
    }

    @Test
    public void wrongCodeIsRefused() {
        Callback callback = new Callback();
        String phone = "13912345679";
        UserLoginVerificationActivity codeScreen = askCode(callback, phone);
        String code = server.state().lastCode(phone);
        // Picks a code that cannot match: if the issued code is 000000 it types 111111, otherwise
        // 000000.
        typeCode(codeScreen, code.equals("000000") ? "111111" : "000000");
        // Waits at most 1500 ms for a toast while the code screen stays open. The asserts below
        // then check that no session was made and that success was never reported.
        ScreenTestSupport.idleUntil(() -> ScreenTestSupport.latestToastText() != null && !codeScreen.isFinishing(), 1500);
        assertFalse(UserSessionManager.isLoggedIn());
        assertFalse(codeScreen.isFinishing());
        assertEquals(0, callback.success);
    }

    @Test
    public void knownUserSignsInWithPhoneAndPassword() {
        server.state().register("13912340000", "pass1234");
        Callback callback = new Callback();
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        // launch starts the account screen from the host at once, so its intent is read without
        // waiting.
        UserLoginAccountActivity.launch(host, callback);
        ShadowActivity.IntentForResult toAccount = shadowOf(host).getNextStartedActivityForResult();
        final UserLoginAccountActivity account = Robolectric.buildActivity(UserLoginAccountActivity.class, toAccount.intent).setup().get();
        ((EditText) account.findViewById(R.id.login_account_phone)).setText("13912340000");
        ((EditText) account.findViewById(R.id.login_account_pwd)).setText("pass1234");
        account.findViewById(R.id.login_account_login).performClick();

        // The account screen finishing is the expected sign of success. The session's user id must
        // then be the one the server holds for that mobile.
        assertTrue(ScreenTestSupport.idleUntil(account::isFinishing));
        assertTrue(UserSessionManager.isLoggedIn());
        assertEquals(server.state().findByMobile("13912340000").userId, UserSessionManager.getCurrentUserId());
        assertEquals(1, callback.success);
    }

    @Test
    public void tokenInvalidAnswerLogsOutAndOpensTheLogin() throws Exception {
        // The session is seeded locally with a lastLoginTime of now, which keeps it inside the
        // thirty-day window that UserSessionManagerTest checks.
        ApiState.User user = server.state().register("13912341111", "pass1234");
        com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo info = new com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo();
        info.userId = user.userId;
        info.lastLoginTime = System.currentTimeMillis();
        UserSessionManager.updateUserInfo(info);
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();

        // another app's broadcast, without the permission, is not taken
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.other";
        // The other package is installed in the shadow package manager so that
        // createPackageContext can return a context for it; the broadcast sent from there carries
        // no permission.
        shadowOf(host.getPackageManager()).installPackage(other);
        host.createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent(com.ly.fn.ins.android.tcjf.app.constants.AppConstants.tokenDisabledAction));
        // Idling the main looper lets any receiver run before the check, so a session that is
        // still active shows the broadcast was ignored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(UserSessionManager.isLoggedIn());

        // what BaseResponseHandler sends for 9000 / MKT.USER.WEB.1005
        host.sendBroadcast(new Intent(com.ly.fn.ins.android.tcjf.app.constants.AppConstants.tokenDisabledAction),
                com.ly.fn.ins.android.tcjf.app.constants.AppConstants.tokenDisabledPermission);
        // With the permission attached, the receiver ends the session and opens the type chooser.
        // That start is read with getNextStartedActivity because it is not started for result.
        ScreenTestSupport.idleUntil(() -> !UserSessionManager.isLoggedIn());

        assertFalse(UserSessionManager.isLoggedIn());
        Intent login = shadowOf(host).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(UserLoginTypeChooseActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() {
        String phone = "13912342222";
        server.state().register(phone, "old12345");
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        UserLoginForgetPwdActivity.start(host);
        ShadowActivity.IntentForResult toForget = shadowOf(host).getNextStartedActivityForResult();
        UserLoginForgetPwdActivity forget = Robolectric.buildActivity(UserLoginForgetPwdActivity.class, toForget.intent).setup().get();
        ((EditText) forget.findViewById(R.id.login_forget_pwd_phone)).setText(phone);
        forget.findViewById(R.id.login_forget_pwd_submit).performClick();

        // The forgot-password submit opens the white verification screen only after the server
        // answers.
        ShadowActivity.IntentForResult toCode = waitForStart(forget);
        assertEquals(UserLoginWhiteVertificationActivity.class.getName(), toCode.intent.getComponent().getClassName());
        UserLoginWhiteVertificationActivity codeScreen = Robolectric.buildActivity(UserLoginWhiteVertificationActivity.class, toCode.intent).setup().get();
        IdentifyingCodeView codeView = codeScreen.findViewById(R.id.login_white_identify_code_editview);
        // Same entry as typeCode, but on this screen's own code view id: every EditText child gets
        // the issued code, and typing alone moves the flow on.
        for (int i = 0; i < codeView.getChildCount(); i++) {
            if (codeView.getChildAt(i) instanceof EditText) ((EditText) codeView.getChildAt(i)).setText(server.state().lastCode(phone));
        }

        ShadowActivity.IntentForResult toPwd = waitForStart(codeScreen);
        assertEquals(UserLoginSetPwdActivity.class.getName(), toPwd.intent.getComponent().getClassName());
        UserLoginSetPwdActivity pwdScreen = Robolectric.buildActivity(UserLoginSetPwdActivity.class, toPwd.intent).setup().get();
        ((EditText) pwdScreen.findViewById(R.id.login_set_pwd_editText)).setText("new12345");
        ((EditText) pwdScreen.findViewById(R.id.login_set_pwd_again_editText)).setText("new12345");
        pwdScreen.findViewById(R.id.set_pwd_submit).performClick();
        // Waits on the server's stored password rather than on the screen finishing. A reset
        // changes the password without signing the user in.
        ScreenTestSupport.idleUntil(() -> "new12345".equals(server.state().findByMobile(phone).password));
        assertEquals("new12345", server.state().findByMobile(phone).password);
        assertFalse(UserSessionManager.isLoggedIn());
    }
}
