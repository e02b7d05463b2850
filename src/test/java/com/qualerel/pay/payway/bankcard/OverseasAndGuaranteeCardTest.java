/*
 * Covers the overseas and guarantee card flows. Each goes from the add screen, through the
 * gateway's elongrate rating, to a details screen, then to an elongcardpay or elongcarddanbao
 * request and an unpaid ending. Here the unpaid ending shows as a toast rather than an alert.
 * Details screens are built either from the intent the add screen started or from hand-written
 * extras. The gateway's last request body is checked for the values typed. submitGuaranteeCard is
 * also used by BankCardScreensTest for the refused id number.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.pay.R;
import com.qualerel.pay.example.PayExampleHost;
import com.qualerel.pay.example.PayHostTestBase;
import com.qualerel.pay.gateway.PayGatewayStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overseas-card and guarantee-card screens, against the gateway stand-in.
 */
public class OverseasAndGuaranteeCardTest extends PayHostTestBase {

    @Test
    public void overseasCardPicksANationalityAndOpensItsDetails() throws Exception {
        Intent intent = new Intent(host.application, ELBankCardAddNoPayActivity.class)
                .putExtras(ELBankCardAddNoPayActivity.buildArguments(PayExampleHost.order(), "1"));
        ELBankCardAddNoPayActivity addCard = Robolectric.buildActivity(ELBankCardAddNoPayActivity.class, intent)
                .setup().get();
        // the row opens the list once the gateway's countries are in
        assertTrue(PayExampleHost.idleUntil(() -> {
            // The click is repeated on every poll: until the countries have arrived it opens
            // nothing, and the loop stops once a showing dialog exists.
            addCard.findViewById(R.id.ll_card_nation).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        Dialog countries = ShadowDialog.getLatestDialog();
        ListView list = (ListView) countries.findViewById(R.id.list_view);
        // Picking the first country should write its name into the nationality row on the add
        // screen.
        shadowOf(list).performItemClick(0);
        TextView nationality = (TextView) addCard.findViewById(R.id.tv_personal_nationality);
        assertEquals("美国", nationality.getText().toString());

        ((EditText) addCard.findViewById(R.id.card_no)).setText("4111111111111111");
        ((EditText) addCard.findViewById(R.id.et_family_name)).setText("SMITH");
        ((EditText) addCard.findViewById(R.id.et_given_name)).setText("JOHN");
        ((EditText) addCard.findViewById(R.id.et_card_email)).setText("john@example.com");
        // With the card, name and email filled, next triggers the rating request and then the
        // details screen.
        addCard.findViewById(R.id.next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null));
        Intent details = shadowOf(addCard).getNextStartedActivity();
        assertEquals(ELBankCardWriteInfoPayActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(host.gateway.getCalls().contains("elongrate"));
    }

    /** Opens the guarantee-card screen, fills in 张三's card with that id number and taps next. */
    static GuaranteeBankCardAddNoPayActivity submitGuaranteeCard(PayExampleHost host, String idNumber) {
        // Builds the guarantee add screen from createArguments and runs it through setup() before
        // filling it.
        Intent intent = new Intent(host.application, GuaranteeBankCardAddNoPayActivity.class)
                .putExtras(GuaranteeBankCardAddNoPayActivity.createArguments(PayExampleHost.order(), "0"));
        GuaranteeBankCardAddNoPayActivity addCard = Robolectric.buildActivity(GuaranteeBankCardAddNoPayActivity.class,
                intent).setup().get();
        ((EditText) addCard.findViewById(R.id.card_no)).setText("6225880112345678");
        ((EditText) addCard.findViewById(R.id.et_card_holder)).setText("张三");
        ((EditText) addCard.findViewById(R.id.id_card_number)).setText(idNumber);
        // Returns right after the click without waiting. Callers can then either read an immediate
        // alert or poll for the started details screen.
        addCard.findViewById(R.id.next).performClick();
        return addCard;
    }

    @Test
    public void guaranteeCardIsRatedAndItsDetailsEndUnpaid() throws Exception {
        // A well-formed id number here, unlike the one BankCardScreensTest submits, gets past the
        // local check to the gateway.
        GuaranteeBankCardAddNoPayActivity addCard = submitGuaranteeCard(host, "11010519491231002X");
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null));
        Intent details = shadowOf(addCard).getNextStartedActivity();
        assertEquals(GuaranteeBankCardWriteInfoPayActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(host.gateway.getCalls().contains("elongrate"));

        // the gateway rated a credit card: expiry, CVV2 and phone, then the guarantee ends unpaid
        GuaranteeBankCardWriteInfoPayActivity guarantee = Robolectric.buildActivity(
                GuaranteeBankCardWriteInfoPayActivity.class, details).setup().get();
        // Tapping the expiry field opens a picker dialog; its ok button accepts the preselected
        // value, filling the field without choosing a month or year.
        guarantee.findViewById(R.id.indate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ((EditText) guarantee.findViewById(R.id.cvv2)).setText("123");
        ((EditText) guarantee.findViewById(R.id.phone_number)).setText("13812345678");
        ((CheckBox) guarantee.findViewById(R.id.agree)).setChecked(true);
        guarantee.findViewById(R.id.next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> host.gateway.getCalls().contains("elongcarddanbao")));
        // The phone typed above must arrive under the request key custormMobile.
        assertEquals("13812345678", host.gateway.getLastRequest("elongcarddanbao").optString("custormMobile"));
        // This flow reports the unpaid result through a toast, so it polls ShadowToast rather than
        // alertMessage.
        assertTrue(PayExampleHost.idleUntil(() -> PayGatewayStandIn.UNPAID_DESC.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void overseasDetailsTakeTheExpiryFromThePickerAndEndUnpaid() throws Exception {
        // as ELBankCardAddNoPayActivity.start opens it for an overseas credit card
        Intent intent = new Intent(host.application, ELBankCardWriteInfoPayActivity.class)
                .putExtra("bank_name", "VISA").putExtra("card_no", "4111111111111111").putExtra("card_type", "2")
                .putExtra("elGuaranteeOrOverseaCard", "1").putExtra("payment_req", PayExampleHost.order())
                .putExtra("mode", "elPay").putExtra("card_xing", "SMITH").putExtra("card_ming", "JOHN")
                .putExtra("card_nation", "US").putExtra("card_email", "john@example.com");
        // Built from hand-written extras that mirror what ELBankCardAddNoPayActivity.start passes
        // for an overseas credit card.
        ELBankCardWriteInfoPayActivity details = Robolectric.buildActivity(ELBankCardWriteInfoPayActivity.class,
                intent).setup().get();
        details.findViewById(R.id.indate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The picker writes the expiry as two digits, a slash and two digits. The assertion
        // message is the actual text, so a failure shows what was displayed.
        String indate = ((TextView) details.findViewById(R.id.indate)).getText().toString();
        assertTrue(indate, indate.matches("\\d{2}/\\d{2}"));

        ((EditText) details.findViewById(R.id.cvv2)).setText("123");
        // the ID type starts as the resident ID card, whose number is checked
        ((EditText) details.findViewById(R.id.id_card_number)).setText("11010519491231002X");
        ((TextView) details.findViewById(R.id.tv_issuing_card_country)).setText("美国");
        ((TextView) details.findViewById(R.id.tv_billing_area)).setText("美国");
        ((EditText) details.findViewById(R.id.et_billing_address)).setText("1 Main St");
        ((EditText) details.findViewById(R.id.et_zip_code)).setText("10001");
        ((CheckBox) details.findViewById(R.id.agree)).setChecked(true);
        // performClick fires the click listener even on a disabled view, so the button being
        // enabled once every field is filled is asserted separately.
        assertTrue(details.findViewById(R.id.next).isEnabled());
        details.findViewById(R.id.next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> host.gateway.getCalls().contains("elongcardpay")));
        // The number typed into id_card_number must reach the gateway as cardHolderId.
        assertEquals("11010519491231002X", host.gateway.getLastRequest("elongcardpay").optString("cardHolderId"));
        assertTrue(PayExampleHost.idleUntil(() ->
                PayGatewayStandIn.UNPAID_DESC.equals(ShadowToast.getTextOfLatestToast())));
    }
}
