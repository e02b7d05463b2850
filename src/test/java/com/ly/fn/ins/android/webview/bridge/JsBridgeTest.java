/*
 * Tests the _tc_ntv_user bridge, which answers page calls with the logged-in user and with
 * contacts from the address book. Each test opens a web screen, calls a bridge method with a
 * callback name and JSON params, and reads the reply with lastData. tearDown logs the session out,
 * so a user stored in one test does not leak into the next. The contact tests register
 * FakeContacts under the contacts authority and grant READ_CONTACTS, so the bridge's contact
 * queries are served by its three rows.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static com.ly.fn.ins.android.webview.WebTestSupport.lastData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * _tc_ntv_user: the user's info and the address book.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private JFWebviewActivity activity;
    private JsBridge user;

    /**
     * Rule from WebTestSupport.rxInLine, applied around every test; the other bridge tests declare
     * the same rule.
     */
    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Before
    public void setUp() {
        activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/page.html");
        // Fetches the _tc_ntv_user bridge from the opened screen; answers are then read from that
        // same activity.
        user = WebTestSupport.bridge(activity, "_tc_ntv_user");
    }

    @After
    public void tearDown() {
        // Clears what updateUserInfo stored, so each test starts logged out, which the first
        // assertion of userInfoAnswersWithTheLoggedInUser needs.
        UserSessionManager.logout();
    }

    @Test
    public void userInfoAnswersWithTheLoggedInUser() throws Exception {
        user.get_user_info(call("u", "{}"));
        JSONObject data = lastData(activity);
        // Logged out: status "1" and no userInfo key at all.
        assertEquals("1", data.getString("status"));
        assertFalse(data.has("userInfo"));

        UserInfo info = new UserInfo();
        info.userId = "u-42";
        info.mobile = "13800000000";
        // After updateUserInfo the same call answers "0" with the stored userId.
        UserSessionManager.updateUserInfo(info);
        user.get_user_info(call("u", "{}"));
        data = lastData(activity);
        assertEquals("0", data.getString("status"));
        assertEquals("u-42", data.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void contactsAreReadMostContactedFirst() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Grants READ_CONTACTS on the application so the bridge's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        user.get_contacts(call("contacts", "{}"));

        // the address book is read on a thread of its own; its answer arrives on the main thread
        for (int i = 0; i < 500 && WebTestSupport.lastAnswer(activity) == null; i++) {
            // Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper each round
            // so a posted answer can run; it stops as soon as any answer exists.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject data = lastData(activity);
        assertEquals("0", data.getString("status"));
        JSONArray list = data.getJSONArray("contactList");
        // Three rows but two entries: the two rows with contact id 1 are merged into one entry
        // holding both numbers.
        assertEquals(2, list.length());
        // The contact whose extra column holds 9 comes before the one holding 1, even though the
        // provider returns it last.
        assertEquals("Bob", list.getJSONObject(0).getString("contactName"));
        assertEquals(2, list.getJSONObject(1).getJSONArray("phones").length());
    }

    @Test
    public void pickContactOpensThePickerAndAnswersWithThePickedNumber() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        user.pick_contact(call("pick", "{}"));

        // The bridge starts the picker for a result; the shadow records that request so the test
        // can answer it below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // Only the contact URI for row 1 is handed back; FakeContacts ignores the URI and
        // selection, so the bridge's lookup sees all rows and answers with the first.
        Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        JSONObject contact = lastData(activity).getJSONArray("contactList").getJSONObject(0);
        assertEquals("Ann", contact.getString("contactName"));
        // The stored number "138 0000 0001" comes back as "13800000001", so spaces are stripped
        // before the page is answered.
        assertEquals("13800000001", contact.getString("mobile"));
    }

    /** Two contacts, Ann with two numbers and Bob, more often contacted. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Each row is contact id, display name, number, and the value returned for any other
         * requested column.
         */
        private static final Object[][] ROWS = {
                {"1", "Ann", "138 0000 0001", 1},
                {"1", "Ann", "138-0000-0011", 1},
                {"2", "Bob", "13900000002", 9}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, so the cursor has exactly the columns the
            // bridge asked for, in its order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case ContactsContract.CommonDataKinds.Phone.CONTACT_ID: values[i] = row[0]; break;
                        case ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME: values[i] = row[1]; break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER: values[i] = row[2]; break;
                        // Any column other than id, name or number gets the fourth value, 1 or 9.
                        default: values[i] = row[3];
                    }
                }
                cursor.addRow(values);
            }
            // Rows come back in the listed order whatever sortOrder says, so the
            // most-contacted-first order the test sees is produced by the bridge, not by this
            // provider.
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
