/*
 * Checks the cashier's pay button. Each test opens a fresh ExampleCashierActivity on the sample
 * order through the inherited host, and tears it down afterwards, so no button state carries from
 * one test to the next.
 */
package com.qualerel.pay;

import android.widget.TextView;

import com.qualerel.pay.example.ExampleCashierActivity;
import com.qualerel.pay.example.PayExampleHost;
import com.qualerel.pay.example.PayHostTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pay button's state on the cashier page.
 */
public class PayButtonTest extends PayHostTestBase {
    private ActivityController<ExampleCashierActivity> controller;

    @Before
    public void setUp() throws Exception {
        controller = host.openCashier(PayExampleHost.order());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void buttonIsEnabledOnceThePayListSelectsTheDefaultWay() throws Exception {
        ExampleCashierActivity cashier = controller.get();
        // the host page starts with the button off
        assertTrue(PayExampleHost.idleUntil(() -> PayExampleHost.payWay(cashier, "支付宝") != null));
        // idleUntil returns true only if the row appeared within its time limit, so the test fails
        // there rather than reading a button the list has not reached yet.
        assertTrue(cashier.payButton.isEnabled());
        // The row's check box shows which way the list picked; the named row must be the checked
        // one.
        android.widget.CheckBox aliPayCheck = (android.widget.CheckBox) PayExampleHost.payWay(cashier, "支付宝").findViewById(R.id.check);
        assertTrue(aliPayCheck.isChecked());
    }

    @Test
    public void buttonCanBeTurnedOffAndOnAgain() throws Exception {
        ExampleCashierActivity cashier = controller.get();
        cashier.disablePayButton();
        assertFalse(cashier.payButton.isEnabled());
        cashier.enablePayButton();
        assertTrue(cashier.payButton.isEnabled());
    }

    @Test
    public void priceIsShownInYuan() {
        ExampleCashierActivity cashier = controller.get();
        cashier.setPrice("99.50");
        // The price view is the first child that initViews adds to payButton, so child 0 is where
        // setPrice writes, with "¥" put in front of "99.50".
        assertEquals("¥99.50", ((TextView) cashier.payButton.getChildAt(0)).getText().toString());
    }
}
