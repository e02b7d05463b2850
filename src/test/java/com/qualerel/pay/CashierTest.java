/*
 * Drives the example host's cashier through each pay way and checks where each one ends: a toast
 * with the gateway's unpaid text, a started screen, or a result handed back to the cashier. setUp
 * opens the cashier for the example order and idles until the third pay way row exists, so every
 * test starts with the pay list loaded. tearDown takes the activity through pause, stop and
 * destroy. A pay way is chosen by clicking the row with its shown name and then the pay button.
 * host.gateway records the name of each call it receives, and cashier.results collects the payment
 * results reported to the cashier.
 */
package com.qualerel.pay;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.pay.entity.PaymentInfo;
import com.qualerel.pay.entity.TTBInfo;
import com.qualerel.pay.entity.resBody.GetPayListResponse;
import com.qualerel.pay.entity.resBody.TTBCouponResBody;
import com.qualerel.pay.example.ExampleCashierActivity;
import com.qualerel.pay.example.PayExampleHost;
import com.qualerel.pay.example.PayHostTestBase;
import com.qualerel.pay.gateway.PayGatewayStandIn;
import com.qualerel.pay.payway.CCBPayActivity;
import com.qualerel.pay.payway.CCBPayResultActivity;
import com.qualerel.pay.payway.PayWap;
import com.qualerel.pay.payway.bankcard.ELBankCardAddNoPayActivity;
import com.qualerel.pay.payway.bankcard.GuaranteeBankCardAddNoPayActivity;
import com.qualerel.pay.view.CouponSelectPopup;
import com.qualerel.pay.view.PayItemView;
import com.qualerel.pay.view.TTBCouponItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier's jobs through the example host, against the gateway stand-in. The module is a
 * library: its tests run on a plain Application, whatever the manifest names (PayHostTestBase).
 */
public class CashierTest extends PayHostTestBase {
    private ActivityController<ExampleCashierActivity> controller;
    private ExampleCashierActivity cashier;

    @Before
    public void setUp() throws Exception {
        controller = host.openCashier(PayExampleHost.order());
        cashier = controller.get();
        // Waits for the row shown last in the list, which is present only once the whole pay list
        // is in.
        assertTrue(PayExampleHost.idleUntil(() -> PayExampleHost.payWay(cashier, "QQ钱包") != null));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Reads the bank_name text of each row in the pay_way container, in display order.
     */
    static List<String> payWayNames(ExampleCashierActivity cashier) {
        LinearLayout payWays = (LinearLayout) cashier.findViewById(R.id.pay_way);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < payWays.getChildCount(); i++) {
            names.add(((TextView) payWays.getChildAt(i).findViewById(R.id.bank_name)).getText().toString());
        }
        return names;
    }

    /**
     * Selects the row first and then presses the pay button, as a user would.
     */
    private void payWith(String name) throws Exception {
        PayExampleHost.payWay(cashier, name).performClick();
        cashier.payButton.performClick();
    }

    /**
     * Compares against the latest toast only, so an earlier toast does not count.
     */
    private boolean toastSays(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashierListsThePayWaysOfTheGateway() {
        // The gateway's pay list gives three rows, in this order.
        assertEquals("[支付宝, 微信支付, QQ钱包]", payWayNames(cashier).toString());
        assertTrue(host.gateway.getCalls().contains("GetPayNotice"));
        TextView notice = (TextView) cashier.findViewById(R.id.tip_msg);
        assertEquals("请在30分钟内完成支付", notice.getText().toString());
    }

    @Test
    public void aliPayEndsUnpaidWithTheGatewayMessage() throws Exception {
        payWith("支付宝");
        // This pay way ends with the unpaid toast after its gateway call, and nothing is reported
        // to results.
        assertTrue(PayExampleHost.idleUntil(() -> toastSays(PayGatewayStandIn.UNPAID_DESC)));
        assertTrue(host.gateway.getCalls().contains("AliSecurePay"));
        assertTrue(cashier.results.isEmpty());
    }

    @Test
    public void qqPayEndsUnpaidWithTheGatewayMessage() throws Exception {
        payWith("QQ钱包");
        assertTrue(PayExampleHost.idleUntil(() -> toastSays(PayGatewayStandIn.UNPAID_DESC)));
        assertTrue(host.gateway.getCalls().contains("QQPay"));
        assertTrue(cashier.results.isEmpty());
    }

    @Test
    public void weChatPayStopsWhereNoWeChatIsInstalled() throws Exception {
        payWith("微信支付");
        // the module's not-installed text for this pay way is a hidden (blanked) string
        assertTrue(PayExampleHost.idleUntil(() -> toastSays("")));
        // Because the flow stops early, its gateway call is never made.
        assertFalse(host.gateway.getCalls().contains("weixinunionpay"));
        assertTrue(cashier.results.isEmpty());
    }

    @Test
    public void wapPayOpensThePayPageWhichEndsUnpaid() throws Exception {
        // more_pay_way expands the list, so rows beyond the first three can be found.
        cashier.findViewById(R.id.more_pay_way).performClick();
        assertNotNull(PayExampleHost.payWay(cashier, "银联在线支付"));
        payWith("银联在线支付");
        // This way starts PayWap for a result instead of paying in place.
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null));
        Intent wapIntent = shadowOf(cashier).getNextStartedActivityForResult().intent;
        assertEquals(PayWap.class.getName(), wapIntent.getComponent().getClassName());
        // The page is built by hand from the captured intent, because Robolectric records started
        // activities without launching them.
        PayWap wap = Robolectric.buildActivity(PayWap.class, wapIntent).setup().get();
        assertTrue(PayExampleHost.idleUntil(() -> toastSays(PayGatewayStandIn.UNPAID_DESC)));
        assertTrue(host.gateway.getCalls().contains("wappay"));
        // After the unpaid answer, the page finishes itself.
        assertTrue(wap.isFinishing());
    }

    @Test
    public void cardPayWaysOpenTheOverseasAndGuaranteeCardScreens() throws Exception {
        cashier.findViewById(R.id.more_pay_way).performClick();
        payWith("境外信用卡");
        // Each card way starts its own add-card screen; getNextStartedActivity consumes the
        // intent, so the second check sees only the second screen.
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null));
        assertEquals(ELBankCardAddNoPayActivity.class.getName(),
                shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        payWith("信用卡担保");
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null));
        assertEquals(GuaranteeBankCardAddNoPayActivity.class.getName(),
                shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponIsChosenFromTheCouponList() throws Exception {
        // the cashier adds this row only under a pay mark that is a hidden (blanked) string, so the
        // test adds it as PaymentShowView.addTtbCouponView would
        final TTBCouponItemView couponView = new TTBCouponItemView(cashier);
        ((LinearLayout) cashier.findViewById(R.id.pay_way)).addView(couponView);
        final List<TTBCouponResBody.TTBCouponInfo> chosen = new ArrayList<>();
        couponView.setOnSelectCallback(new CouponSelectPopup.OnCouponSelectListener() {
            @Override
            public void onCouponSelected(TTBCouponResBody.TTBCouponInfo coupon) {
                chosen.add(coupon);
            }
        });
        // Fetches the coupon list for the example order; hasCoupons turns true once the list has
        // arrived.
        couponView.requestCoupons(PayExampleHost.order(), null);
        assertTrue(PayExampleHost.idleUntil(couponView::hasCoupons));
        couponView.performClick();
        // The click opens a PopupWindow, whose list is then measured and laid out by hand so its
        // rows exist.
        android.widget.PopupWindow popup = shadowOf(host.application).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                popup.getContentView().findViewById(R.id.rv_ttb_coupon_select_content);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds the second coupon, ticket T002, and its amount is shown back on the coupon
        // row as -¥30.
        list.getChildAt(1).performClick();
        assertEquals("T002", chosen.get(0).ticketNo);
        assertEquals("-¥30", ((TextView) couponView.findViewById(R.id.tv_ttb_coupon_content)).getText().toString());
    }

    @Test
    public void aTtbRowWithoutACouponIsPricedAtTheOrderTotal() {
        GetPayListResponse payList = new GetPayListResponse();
        payList.tongTongBalance = new TTBInfo();
        // The balance of 5000.00 is above the order total of 120.00 that the assertion expects.
        payList.tongTongBalance.fundBalance = "5000.00";
        PaymentInfo ttb = new PaymentInfo();
        ttb.payMark = "ttb";
        PayItemView row = new PayItemView(cashier, PayExampleHost.order(), payList);
        row.setData(ttb);
        // Checking the row writes its price into tv_pay_price on the cashier: with no coupon this
        // is the currency label plus 120.00.
        row.setChecked(true);
        assertEquals(cashier.getString(R.string.label_rmb) + "120.00",
                ((TextView) cashier.findViewById(R.id.tv_pay_price)).getText().toString());
    }

    @Test
    public void leavingTheCashierAsksToConfirm() {
        // Back does not leave at once: a confirm dialog shows and the cashier keeps running.
        cashier.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void leavingTheCcbPageHasTheCashierQueryTheResult() throws Exception {
        cashier.findViewById(R.id.more_pay_way).performClick();
        payWith("建设银行");
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null));
        CCBPayActivity page = Robolectric.buildActivity(CCBPayActivity.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        // Backing out of the bank page asks for confirmation; the right button then makes the
        // cashier query the payment.
        page.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.qualerel.widget.R.id.tcw__dialog_button_right).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> toastSays(PayGatewayStandIn.UNPAID_DESC)));
        // The query ends unpaid, so no result is recorded.
        assertTrue(host.gateway.getCalls().contains("payquery"));
        assertTrue(cashier.results.isEmpty());
    }

    @Test
    public void ccbResultPageReportsThePaymentToTheCashier() throws Exception {
        Intent intent = new Intent(host.application, CCBPayResultActivity.class);
        // The result page receives one query-style string; with SUCCESS=Y it reports code 0 under
        // the message ccbclientpay.
        intent.putExtra("CCBPARAM", "ORDERID=O20261217001&SUCCESS=Y&POSID=1");
        // Only create is run, because the page reports and finishes during onCreate.
        CCBPayResultActivity result = Robolectric.buildActivity(CCBPayResultActivity.class, intent).create().get();
        assertTrue(result.isFinishing());
        assertEquals(1, cashier.results.size());
        assertEquals("ccbclientpay", cashier.results.get(0).message);
        assertEquals(0, cashier.results.get(0).code);
    }
}
