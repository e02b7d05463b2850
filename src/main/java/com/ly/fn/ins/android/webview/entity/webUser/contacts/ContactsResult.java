package com.ly.fn.ins.android.webview.entity.webUser.contacts;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The whole address book sent back to the page: status "0" with the list, "1" when it can't be read.
 */
public class ContactsResult implements Serializable {
    public String status;
    public ArrayList<Contact2> contactList;
}
