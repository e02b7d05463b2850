/*
 * Drives the example cashier through each pay way in turn in one long run, and prints what each
 * way shows instead of asserting. Each step selects a row and presses payButton. It then waits in
 * idleUntil, on the main looper, for that way's toast, dialog or started activity. Toasts are
 * reset and recorded starts are drained before a step, so each wait sees only that step's outcome.
 * The host is stopped in the finally block, so the gateway closes even when a step throws.
 */
package com.qualerel.pay.example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.pay.R;
import com.qualerel.pay.payway.CCBPayActivity;
import com.qualerel.pay.payway.CCBPayResultActivity;
import com.qualerel.pay.payway.PayWap;
import com.qualerel.pay.payway.bankcard.GuaranteeBankCardAddNoPayActivity;
import com.qualerel.pay.payway.bankcard.GuaranteeBankCardWriteInfoPayActivity;
import com.qualerel.pay.view.SmsVerifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The payment module's example: a host app hands the module its AppFacade and opens its cashier
 * (ExampleCashierActivity) with an order, against the gateway stand-in, and prints what each job
 * shows. Run it with: mvn -B test -Dtest=PayExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 * (Surefire does not pick this class up by itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayExampleRun {

    @Test
    public void run() throws Exception {
        // Sets the facade, the network frame and the API host before the cashier opens, because
        // the cashier's requests rely on all three.
        PayExampleHost host = PayExampleHost.start();
        try {
            ActivityController<ExampleCashierActivity> controller = host.openCashier(PayExampleHost.order());
            ExampleCashierActivity cashier = controller.get();
            // The row named "QQ钱包" is taken as the sign that the list has loaded. The return value
            // is ignored, so after a timeout the run goes on anyway.
            PayExampleHost.idleUntil(() -> PayExampleHost.payWay(cashier, "QQ钱包") != null);
            System.out.println("[pay example] cashier open, order 120.00, pay ways: " + names(cashier));

            pay(cashier, "支付宝");
            pay(cashier, "微信支付");
            pay(cashier, "QQ钱包");

            // Shows the rest of the pay ways; the rows picked below come from this longer list.
            cashier.findViewById(R.id.more_pay_way).performClick();
            System.out.println("[pay example] more pay ways: " + names(cashier));
            // Cleared here so the later wait returns only on the toast this pay way raises.
            ShadowToast.reset();
            PayExampleHost.payWay(cashier, "银联在线支付").performClick();
            cashier.payButton.performClick();
            // This way starts an activity for result instead of showing a toast. peek leaves the
            // start recorded, and the get on the next line takes it out.
            PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
            Intent wap = shadowOf(cashier).getNextStartedActivityForResult().intent;
            // Robolectric only records starts, so the recorded intent is run as PayWap by hand.
            Robolectric.buildActivity(PayWap.class, wap).setup();
            PayExampleHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("[pay example] 银联在线支付 -> " + wap.getComponent().getShortClassName()
                    + " -> \"" + ShadowToast.getTextOfLatestToast() + "\"");

            // the bank card with the member's first bound card: the gateway asks for the SMS code
            TextView boundCard = (TextView) cashier.findViewById(R.id.bank_card_item_view).findViewById(R.id.bank_name);
            // Selects the bank card row whose bound card name was read just above.
            cashier.findViewById(R.id.rl_bank_card_view).performClick();
            cashier.payButton.performClick();
            // Waits until the latest dialog is the SMS dialog that the gateway's answer leads to.
            PayExampleHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SmsVerifyDialog);
            Dialog sms = ShadowDialog.getLatestDialog();
            ((EditText) sms.findViewById(R.id.paylib_sms_validate_code)).setText("123456");
            sms.findViewById(R.id.paylib_sms_submit).performClick();
            // Submitting the code ends in an alert, whose message is printed.
            PayExampleHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            System.out.println("[pay example] 银行卡 " + boundCard.getText() + " -> SMS code -> \""
                    + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "\"");
            sms.dismiss();

            // CCB opens the bank's page; leaving it, the cashier asks and queries the result
            dropStarted(cashier);
            PayExampleHost.payWay(cashier, "建设银行").performClick();
            cashier.payButton.performClick();
            // Unlike the step above, this way uses a plain start, so peekNextStartedActivity is
            // the list to watch.
            PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null);
            // Opens the bank's page from the recorded intent and presses back on it at once, which
            // brings up the cashier's question dialog.
            Robolectric.buildActivity(CCBPayActivity.class, shadowOf(cashier).getNextStartedActivity()).setup()
                    .get().onBackPressed();
            ShadowToast.reset();
            // Presses the dialog's right button, then waits for the toast the result query raises.
            ShadowDialog.getLatestDialog().findViewById(com.qualerel.widget.R.id.tcw__dialog_button_right).performClick();
            PayExampleHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("[pay example] 建设银行 -> CCBPayActivity -> back -> 支付完成 -> \""
                    + ShadowToast.getTextOfLatestToast() + "\"");
            // "白条" is in the list because ExampleAppFacade.isDebug returns true.
            pay(cashier, "白条");

            // the card pay ways open the module's card screens; the guarantee card is added and sent
            dropStarted(cashier);
            // Only the started screen's class name is printed; that screen is not opened.
            PayExampleHost.payWay(cashier, "境外信用卡").performClick();
            cashier.payButton.performClick();
            PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null);
            System.out.println("[pay example] 境外信用卡 -> "
                    + shadowOf(cashier).getNextStartedActivity().getComponent().getShortClassName());
            PayExampleHost.payWay(cashier, "信用卡担保").performClick();
            cashier.payButton.performClick();
            PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null);
            // The add-card screen is built from the recorded intent and filled in as a user would.
            // Its next button starts the details screen from addCard, so the following wait
            // watches addCard, not the cashier.
            GuaranteeBankCardAddNoPayActivity addCard = Robolectric.buildActivity(GuaranteeBankCardAddNoPayActivity.class,
                    shadowOf(cashier).getNextStartedActivity()).setup().get();
            ((EditText) addCard.findViewById(R.id.card_no)).setText("6225880112345678");
            ((EditText) addCard.findViewById(R.id.et_card_holder)).setText("张三");
            ((EditText) addCard.findViewById(R.id.id_card_number)).setText("11010519491231002X");
            addCard.findViewById(R.id.next).performClick();
            PayExampleHost.idleUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null);
            GuaranteeBankCardWriteInfoPayActivity details = Robolectric.buildActivity(
                    GuaranteeBankCardWriteInfoPayActivity.class, shadowOf(addCard).getNextStartedActivity()).setup().get();
            // The expiry field opens a picker dialog, and its ok button confirms the shown value,
            // so no expiry is typed.
            details.findViewById(R.id.indate).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            ((EditText) details.findViewById(R.id.cvv2)).setText("123");
            ((EditText) details.findViewById(R.id.phone_number)).setText("13812345678");
            ((CheckBox) details.findViewById(R.id.agree)).setChecked(true);
            ShadowToast.reset();
            // With expiry, CVV2, phone and agreement filled in, next sends the card, and the
            // outcome arrives as a toast.
            details.findViewById(R.id.next).performClick();
            PayExampleHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("[pay example] 信用卡担保 -> " + addCard.getClass().getSimpleName() + " -> "
                    + details.getClass().getSimpleName() + " -> \"" + ShadowToast.getTextOfLatestToast() + "\"");

            // Back on the cashier asks for confirmation; only whether that dialog is showing is
            // printed.
            cashier.onBackPressed();
            System.out.println("[pay example] back pressed -> confirm dialog showing: "
                    + ShadowDialog.getLatestDialog().isShowing());

            // The bank's result page gets a hand-built CCBPARAM string, and only create is run on
            // it. The print then shows how many results handlePayEvent has collected.
            Intent ccb = new Intent(host.application, CCBPayResultActivity.class);
            ccb.putExtra("CCBPARAM", "ORDERID=O20261217001&SUCCESS=Y");
            Robolectric.buildActivity(CCBPayResultActivity.class, ccb).create();
            System.out.println("[pay example] CCB result page -> cashier got " + cashier.results.size()
                    + " result(s): " + (cashier.results.isEmpty() ? "" : cashier.results.get(0).message));
            // Lists the calls the gateway received over the whole run.
            System.out.println("[pay example] gateway calls: " + host.gateway.getCalls());
            // Tears the cashier down before the gateway is stopped in the finally block.
            controller.pause().stop().destroy();
        } finally {
            // Runs even when a step throws, so the gateway is always stopped.
            host.stop();
        }
    }

    /** Drops the starts that earlier steps left in Robolectric's list, before a step waits for its own. */
    private static void dropStarted(Activity activity) {
        // Each getNextStartedActivity call removes one recorded start, so the loop ends once the
        // list is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // an earlier step's start
        }
    }

    /**
     * Shared steps for the ways that answer with a toast. The toast is cleared first, so the wait
     * ends on this way's toast and not on an earlier one.
     */
    private static void pay(ExampleCashierActivity cashier, String name) throws Exception {
        ShadowToast.reset();
        PayExampleHost.payWay(cashier, name).performClick();
        cashier.payButton.performClick();
        // idleUntil gives up after 10 s; the print then shows null, since the toasts were reset.
        PayExampleHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("[pay example] " + name + " -> \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    /**
     * Same walk over the rows as PayExampleHost.payWay, but collects every row's name,
     * comma-separated, skipping rows that have no name view.
     */
    private static String names(ExampleCashierActivity cashier) {
        LinearLayout payWays = (LinearLayout) cashier.findViewById(R.id.pay_way);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < payWays.getChildCount(); i++) {
            TextView nameView = (TextView) payWays.getChildAt(i).findViewById(R.id.bank_name);
            if (nameView != null) {
                sb.append(sb.length() == 0 ? "" : ", ").append(nameView.getText());
            }
        }
        return sb.toString();
    }
}
