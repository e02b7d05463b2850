/*
 * Drives the bank-card screens under Robolectric: each test builds a screen from the bundle or
 * intent extras its caller would pass, fills the fields, taps next, and then polls
 * PayExampleHost.idleUntil until the gateway's asynchronous answer appears. That answer can show
 * up as a started activity, an alert, a dialog or a recorded gateway call. The gateway's call log
 * (getCalls) and last request bodies (getLastRequest) show whether a request went out and what it
 * carried. confirmWithSmsCode is the shared ending of each pay flow: wait for the SMS dialog,
 * submit a code, and expect the unpaid message. Each test gets its own host from PayHostTestBase,
 * so the calls it checks are on that host's gateway.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.pay.R;
import com.qualerel.pay.example.ExampleCashierActivity;
import com.qualerel.pay.example.PayExampleHost;
import com.qualerel.pay.example.PayHostTestBase;
import com.qualerel.pay.gateway.PayGatewayStandIn;
import com.qualerel.pay.view.BladeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank-card screens the cashier opens, against the gateway stand-in.
 */
public class BankCardScreensTest extends PayHostTestBase {

    /**
     * Opens the add-card screen with setup(), so it is created, started and resumed before
     * anything is typed. The arguments stay in the order createArguments takes them.
     */
    private BankCardAddNoPayActivity openAddCard() {
        // a verified member paying an order, as the cashier opens the screen
        Bundle args = BankCardAddNoPayActivity.createArguments(PayExampleHost.order(), "0", "0", "0", "1",
                "张三", "110105********002X", "0", "0", "0", "0", "1", "1");
        // The bundle is copied into the intent extras, so the screen receives its arguments the
        // same way the cashier passes them.
        Intent intent = new Intent(host.application, BankCardAddNoPayActivity.class).putExtras(args);
        return Robolectric.buildActivity(BankCardAddNoPayActivity.class, intent).setup().get();
    }

    /**
     * Gives the message of the most recently shown AlertDialog, or null if none was shown.
     * String.valueOf turns the CharSequence into a String so it can be compared with equals
     * against a literal.
     */
    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    @Test
    public void addingACardChecksItWithTheGatewayAndOpensTheDetails() throws Exception {
        BankCardAddNoPayActivity addCard = openAddCard();
        ((EditText) addCard.findViewById(R.id.card_no)).setText("6225880112345678");
        // The click sends the number to the gateway and the answer comes back later, so the next
        // line polls instead of checking the started activity at once.
        addCard.findViewById(R.id.next).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null));
        Intent details = shadowOf(addCard).getNextStartedActivity();
        assertEquals(BankCardWriteInfoPayActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("6225880112345678", details.getStringExtra("card_no"));
        assertEquals("2", details.getStringExtra("card_type"));
        // A canbind call in the log shows the screen checked the card with the gateway before
        // opening the details screen.
        assertTrue(host.gateway.getCalls().contains("canbind"));
    }

    @Test
    public void guaranteeCardRefusesAMalformedIdNumber() throws Exception {
        // The alert is read at once, without polling, so the id number is rejected on the click
        // itself. The missing elongrate call shows no rating request was sent.
        OverseasAndGuaranteeCardTest.submitGuaranteeCard(host, "110105194912310021");
        assertEquals("身份证号码填写不正确", alertMessage());
        assertTrue(!host.gateway.getCalls().contains("elongrate"));
    }

    @Test
    public void aCardNumberTheGatewayRefusesIsShownItsMessage() throws Exception {
        // The gateway refuses this seven-digit number and its text ends up in an alert, which the
        // polling waits for.
        BankCardAddNoPayActivity addCard = openAddCard();
        ((EditText) addCard.findViewById(R.id.card_no)).setText("1234567");
        addCard.findViewById(R.id.next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> "卡号有误，请重新输入".equals(alertMessage())));
    }

    @Test
    public void detailsRefuseABadPhoneAndSendTheRestWhichEndsUnpaid() throws Exception {
        // Builds the details screen directly from the extras the add-card step would pass,
        // skipping that step.
        Intent intent = new Intent(host.application, BankCardWriteInfoPayActivity.class);
        intent.putExtra("bank_name", "招商银行");
        intent.putExtra("card_no", "6225880112345678999");
        intent.putExtra("card_type", "1");
        intent.putExtra("mode", "pay");
        intent.putExtra("payment_req", PayExampleHost.order());
        intent.putExtra("is_verify", "1");
        intent.putExtra("auth_id_type", "1");
        intent.putExtra("auth_name", "张三");
        intent.putExtra("auth_id_nohide", "11010519491231002X");
        BankCardWriteInfoPayActivity details = Robolectric.buildActivity(BankCardWriteInfoPayActivity.class, intent)
                .setup().get();
        ((CheckBox) details.findViewById(R.id.agree)).setChecked(true);
        EditText phone = (EditText) details.findViewById(R.id.phone_number);
        // A three-digit phone is rejected on the spot: the alert is checked without polling and no
        // jinfucardpay call is logged.
        phone.setText("123");
        details.findViewById(R.id.next).performClick();
        assertEquals("手机号码填写不正确", alertMessage());
        assertTrue(!host.gateway.getCalls().contains("jinfucardpay"));

        // Only the phone changes on the same screen, so this second click gets past the local
        // checks and the pay request goes out.
        phone.setText("13812345678");
        details.findViewById(R.id.next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> host.gateway.getCalls().contains("jinfucardpay")));
        confirmWithSmsCode();
    }

    /**
     * The gateway asks for the SMS code: it is typed into the SMS dialog, and the confirmation
     * ends unpaid with the gateway's message.
     */
    private void confirmWithSmsCode() throws Exception {
        // The SMS dialog appears only after the gateway answers the pay request, so the poll needs
        // the latest dialog to be an SmsVerifyDialog that is showing. Any other latest dialog does
        // not match.
        assertTrue(PayExampleHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.qualerel.pay.view.SmsVerifyDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.paylib_sms_validate_code)).setText("123456");
        sms.findViewById(R.id.paylib_sms_submit).performClick();
        // The unpaid message arrives only after the confirmation answer, so confirmpay is checked
        // after the message.
        assertTrue(PayExampleHost.idleUntil(() -> PayGatewayStandIn.UNPAID_DESC.equals(alertMessage())));
        assertTrue(host.gateway.getCalls().contains("confirmpay"));
    }

    @Test
    public void payingWithABoundCardAsksForTheSmsCodeAndEndsUnpaid() throws Exception {
        // openCashier returns the controller rather than the activity, so the test can end the
        // cashier's lifecycle on its own at the end.
        ActivityController<ExampleCashierActivity> controller = host.openCashier(PayExampleHost.order());
        ExampleCashierActivity cashier = controller.get();
        // the cashier shows the bank card with the member's first bound card
        TextView boundCard = (TextView) cashier.findViewById(R.id.bank_card_item_view).findViewById(R.id.bank_name);
        // The bank name is filled in only once the bindlist answer arrives, so the test polls
        // before checking that the call was logged.
        assertTrue(PayExampleHost.idleUntil(() -> "招商银行".equals(boundCard.getText().toString())));
        assertTrue(host.gateway.getCalls().contains("bindlist"));
        // Selects the bank-card row first, so the pay button pays with that card.
        cashier.findViewById(R.id.rl_bank_card_view).performClick();
        cashier.payButton.performClick();
        assertTrue(PayExampleHost.idleUntil(() -> host.gateway.getCalls().contains("jinfucardpay")));
        confirmWithSmsCode();
        // Walks the cashier through pause, stop and destroy within the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theCardListScreenListsTheMembersCards() throws Exception {
        // Opens the list screen with no extras at all.
        BankCardListPayActivity list = Robolectric.buildActivity(BankCardListPayActivity.class,
                new Intent(host.application, BankCardListPayActivity.class)).setup().get();
        // The list view is only made visible once the cards are loaded, so its visibility is the
        // signal that the answer arrived.
        assertTrue(PayExampleHost.idleUntil(() -> list.findViewById(R.id.list_view_content).getVisibility() == View.VISIBLE));
        // The member id is read from the JSON body of the last bindlist request.
        assertEquals("m10001", host.gateway.getLastRequest("bindlist").optString("memberId"));
    }

    @Test
    public void aBoundCreditCardAsksForTheCvv2First() throws Exception {
        // The verify screen takes its arguments as a bundle built by buildArguments.
        Bundle args = BankCreditCardVerifyActivity.buildArguments(PayExampleHost.order(), "5678", "BIND002",
                "13812345678", "0", "0");
        BankCreditCardVerifyActivity verify = Robolectric.buildActivity(BankCreditCardVerifyActivity.class,
                new Intent(host.application, BankCreditCardVerifyActivity.class).putExtras(args)).setup().get();
        // Next starts disabled; typing a CVV2 is what lets the click below go through.
        assertTrue(!verify.findViewById(R.id.btn_next).isEnabled());
        ((EditText) verify.findViewById(R.id.et_cvv2)).setText("123");
        verify.findViewById(R.id.btn_next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> host.gateway.getCalls().contains("jinfucardpay")));
        confirmWithSmsCode();
    }

    @Test
    public void supportedBanksAreListedByLetterAndTheIndexJumps() throws Exception {
        BankCardSupportListActivity banks = Robolectric.buildActivity(BankCardSupportListActivity.class,
                new Intent(host.application, BankCardSupportListActivity.class)).setup().get();
        final ListView list = (ListView) banks.findViewById(R.id.list_view);
        // The adapter is set once the bank list arrives; six rows is the full list.
        assertTrue(PayExampleHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6));
        // Rows are grouped by letter: the first row and row 4 (the first Z bank) are checked.
        assertEquals("广发银行", bankAt(list, 0));
        assertEquals("招商银行", bankAt(list, 4));
        // tapping "Z", the third letter of the side index, moves the list to the Z group
        BladeView index = (BladeView) banks.findViewById(R.id.blade_view);
        // Robolectric runs no layout pass here, so the index is given 40x260 bounds by hand; the
        // touch's y of 25 is read against those bounds.
        index.layout(0, 0, 40, 260);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 25, 0));
        // The list also gets an explicit measure and layout, so getFirstVisiblePosition reflects
        // the jump. The expected 4 is the row of the first Z bank checked above.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
        assertEquals(4, list.getFirstVisiblePosition());
    }

    /**
     * Builds a fresh row from the adapter with no convertView, so the text is read regardless of
     * which rows are on screen.
     */
    private static String bankAt(ListView list, int position) {
        TextView name = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.bank_name);
        return name.getText().toString();
    }
}
