package com.qualerel.pay.device;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The number inputs of the card screens: grouping as typed, and the raw number read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFormatTest {

    @Test
    public void phoneInputGroupsTheDigitsAndGivesThemBackRaw() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        BankCardInput input = new BankCardInput(edit);
        edit.setText("1381234");
        assertEquals("138 1234", edit.getText().toString());
        edit.append("5678");
        assertEquals("138 1234 5678", edit.getText().toString());
        assertEquals("13812345678", input.getCardNumber());
        // digits beyond the pattern are dropped; spaces typed by hand are not doubled
        edit.setText("1 3 8 1 2 3 4 5 6 7 8 9 9");
        assertEquals("138 1234 5678", edit.getText().toString());
    }

    @Test
    public void cardNumberIsSentWithoutSpaces() {
        assertEquals("6222000011112222", DeviceInfoHelper.formatCardNo("6222 0000 1111 2222"));
    }

    @Test
    public void maskedPhoneKeepsHeadAndTail() {
        assertEquals("138****5678", StringMasker.maskString("13812345678", "*", 3, 4));
        assertEquals("1234", StringMasker.maskString("1234", "*", 3, 4));
    }
}
