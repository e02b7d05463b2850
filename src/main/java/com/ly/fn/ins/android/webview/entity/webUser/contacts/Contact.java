/*
 * An immutable name and times-contacted count, plus an insertion-ordered set of phone numbers that
 * callers fill through getPhones, so a duplicate number is kept only once.
 */
package com.ly.fn.ins.android.webview.entity.webUser.contacts;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One address-book contact with all its phone numbers.
 */
public class Contact {
    private final String name;
    private final Set<String> phones = new LinkedHashSet<>();
    private final int timesContacted;

    public Contact(String name, int timesContacted) {
        this.name = name;
        this.timesContacted = timesContacted;
    }

    public String getName() {
        return name;
    }

    public Set<String> getPhones() {
        // Returns the live set, so adding to it changes this contact.
        return phones;
    }

    public int getTimesContacted() {
        return timesContacted;
    }
}
