/*
 * Tests two input views. CardEditText groups a phone number with spaces for display but gives it
 * back bare. IdentifyingCodeView reports each change of its inner field, its completion and its
 * clearing to a listener.
 */
package com.norvovo.jfpublib.widge;

import android.app.Activity;
import android.app.Application;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInputsTest {

    @Test
    public void phoneInputIsGroupedButReadWithoutSpaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardEditText phone = new CardEditText(activity);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setText("13800138000");
        // Eleven digits are grouped 3, 4 and 4 with single spaces.
        assertEquals("138 0013 8000", phone.getText().toString());
        assertEquals("13800138000", phone.getOriginText());

        // A password field (no phone/number type) is read as typed.
        CardEditText password = new CardEditText(activity);
        password.setText("a b c");
        // Without a phone or number type, the spaces stay as typed.
        assertEquals("a b c", password.getOriginText());
    }

    @Test
    public void codeViewReportsChangesCompletionAndClearing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdentifyingCodeView codeView = new IdentifyingCodeView(activity);
        final List<String> events = new ArrayList<>();
        codeView.setInputListener(new IdentifyingCodeView.InputListener() {
            @Override
            public void onInputChanged(String code, String tag) {
                events.add("changed " + code);
            }

            @Override
            public void onInputComplete(String code, String tag) {
                events.add("complete " + code);
            }

            @Override
            public void onInputCleared(String code, String tag) {
                events.add("cleared");
            }
        });
        // The view is a FrameLayout whose child at index 1 is the editable field; typing there
        // drives the listener.
        EditText input = (EditText) ((FrameLayout) codeView).getChildAt(1);
        input.setText("12345");
        input.append("6");
        codeView.clearInput();
        // Five digits only report a change; the sixth also reports completion, so a code is six
        // long. clearInput reports an empty change and then the clear.
        assertEquals(Arrays.asList("changed 12345", "changed 123456", "complete 123456", "changed ", "cleared"), events);
    }
}
