package com.qualerel.pay.payway.bankcard;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerel.pay.R;
import com.qualerel.pay.example.PayExampleHost;
import com.qualerel.pay.example.PayHostTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
            addCard.findViewById(R.id.ll_card_nation).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        Dialog countries = ShadowDialog.getLatestDialog();
        ListView list = (ListView) countries.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(0);
        TextView nationality = (TextView) addCard.findViewById(R.id.tv_personal_nationality);
        assertEquals("美国", nationality.getText().toString());

        ((EditText) addCard.findViewById(R.id.card_no)).setText("4111111111111111");
        ((EditText) addCard.findViewById(R.id.et_family_name)).setText("SMITH");
        ((EditText) addCard.findViewById(R.id.et_given_name)).setText("JOHN");
        ((EditText) addCard.findViewById(R.id.et_card_email)).setText("john@example.com");
        addCard.findViewById(R.id.next).performClick();
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null));
        Intent details = shadowOf(addCard).getNextStartedActivity();
        assertEquals(ELBankCardWriteInfoPayActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(host.gateway.getCalls().contains("elongrate"));
    }

    /** Opens the guarantee-card screen, fills in 张三's card with that id number and taps next. */
    static GuaranteeBankCardAddNoPayActivity submitGuaranteeCard(PayExampleHost host, String idNumber) {
        Intent intent = new Intent(host.application, GuaranteeBankCardAddNoPayActivity.class)
                .putExtras(GuaranteeBankCardAddNoPayActivity.createArguments(PayExampleHost.order(), "0"));
        GuaranteeBankCardAddNoPayActivity addCard = Robolectric.buildActivity(GuaranteeBankCardAddNoPayActivity.class,
                intent).setup().get();
        ((EditText) addCard.findViewById(R.id.card_no)).setText("6225880112345678");
        ((EditText) addCard.findViewById(R.id.et_card_holder)).setText("张三");
        ((EditText) addCard.findViewById(R.id.id_card_number)).setText(idNumber);
        addCard.findViewById(R.id.next).performClick();
        return addCard;
    }

    @Test
    public void guaranteeCardIsRatedAndOpensItsDetails() throws Exception {
        GuaranteeBankCardAddNoPayActivity addCard = submitGuaranteeCard(host, "11010519491231002X");
        assertTrue(PayExampleHost.idleUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null));
        Intent details = shadowOf(addCard).getNextStartedActivity();
        assertEquals(GuaranteeBankCardWriteInfoPayActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(host.gateway.getCalls().contains("elongrate"));
    }

    @Test
    public void expiryPickerFillsMonthAndYear() {
        Intent intent = new Intent(host.application, ELBankCardAddNoPayActivity.class)
                .putExtras(ELBankCardAddNoPayActivity.buildArguments(PayExampleHost.order(), "1"));
        ELBankCardAddNoPayActivity activity = Robolectric.buildActivity(ELBankCardAddNoPayActivity.class, intent)
                .setup().get();
        final StringBuilder picked = new StringBuilder();
        ExpiryDatePicker picker = new ExpiryDatePicker(activity);
        picker.setOnDateSelectedListener(new ExpiryDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Integer year, Integer month) {
                picked.append(year).append('/').append(month);
            }
        });
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(picked.toString(), picked.toString().matches("\\d{4}/\\d{1,2}"));
    }
}
