/*
 * Orders contacts by times contacted, most first; for counts 5 and 2, compare(2, 5) returns -1.
 */
package com.ly.fn.ins.android.webview.entity.webUser.contacts;

import java.util.Comparator;

public class ContactComparator implements Comparator<Contact> {
    @Override
    public int compare(Contact lhs, Contact rhs) {
        return compare(rhs.getTimesContacted(), lhs.getTimesContacted());
    }

    /**
     * Avoids subtraction, so extreme values cannot overflow.
     */
    int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

}
