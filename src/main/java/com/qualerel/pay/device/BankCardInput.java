package com.qualerel.pay.device;

import android.widget.EditText;

/**
 * Number input helper, groups the digits as "ddd dddd dddd"
 */
public class BankCardInput {

    public TextFormatWatcher formatter;
    public CharStripper stripper;
    private EditText editText;

    public BankCardInput(EditText editText) {
        this.editText = editText;
        formatter = new TextFormatWatcher(editText);
        setupFormatter();
    }

    private void setupFormatter() {
        // Spaces are stripped before the pattern adds separators back, so text that is already
        // formatted does not gain extra spaces.
        stripper = new CharStripper(new char[]{' '});
        formatter.addFilter(stripper);
        formatter.addFilter(new PatternFormatter("ddd dddd dddd"));
        formatter.attach();
    }

    /**
     * Gets the raw number from input, without spaces
     */
    public String getCardNumber() {
        // Removes only spaces, e.g. "123 4567 8901" gives "12345678901".
        return stripper.format(editText.getText().toString());
    }


}
