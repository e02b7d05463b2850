package com.ly.fn.ins.android.webview.entity.webUser.contacts;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The contact picked from the address book, sent back to the page.
 */
public class ContactList implements Serializable {
    public ArrayList<Contact2> contactList;
}
