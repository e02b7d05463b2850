/*
 * Answers an H5 call for the device address book once a permission result arrives. A grant creates
 * or refreshes the ContactManager and registers a state listener. ERROR then replies with status
 * "1", and INITIALIZED replies with status "0" plus each contact cut down to name and phones. A
 * denial replies with status "1" at once, with no dialog. Every reply goes through the
 * JFWebviewActivity callback handler, so the activity must be of that type.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.Contact;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.Contact2;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.ContactManager;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.ContactsResult;
import com.ly.fn.ins.android.webview.entity.webUser.contacts.ContactsStateListener;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 获取通讯录
 */

public class ContactsAction extends PermissionGrantAction {
    /**
     * Built lazily and kept on this action, so a second grant reuses it and only rebuilds its
     * cache.
     */
    private ContactManager contactManager;
    public ContactsAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onGranted() {
        loadContacts(request);
    }

    @Override
    public void onDenied() {
        ContactsResult contactInfo = new ContactsResult();
        contactInfo.status = "1";
       ((JFWebviewActivity)activity).getWebviewCallBackHandler().invokeCallback(request, contactInfo);
    }

    /**
     * Synchronized so that two callers cannot each build a manager while the field is still null.
     */
    private synchronized ContactManager getContactManager() {
        if(contactManager == null) {
            contactManager = new ContactManager(activity);
        }
        return contactManager;
    }


    /**
     * The first call builds the manager, and later calls rebuild the cache of the existing one so
     * a repeated request sees fresh contacts.
     */
    private void refreshContactManager() {
        if(contactManager == null) {
            contactManager = getContactManager();
        } else {
            contactManager.rebuildCache();
        }
    }

    /**
     * 获取通讯录
     */
    private void loadContacts(final H5CallRequest h5CallRequest){
        refreshContactManager();
        // The reply is sent only from this listener, so nothing reaches the page until the manager
        // changes state, and any state other than ERROR or INITIALIZED sends nothing.
        getContactManager().setStateListener(new ContactsStateListener() {
            @Override
            public void onContactsStateChanges(ContactManager.State oldState, boolean needRefresh) {
                // Reads the manager's current state rather than oldState, so the reply reflects
                // where the manager is now.
                ContactManager.State currState = contactManager.getState();
                ContactsResult contactInfo = new ContactsResult();
                switch (currState) {
                    case ERROR:
                        contactInfo.status = "1";
                        ((JFWebviewActivity)activity).getWebviewCallBackHandler().invokeCallback(h5CallRequest, contactInfo);
                        break;
                    case INITIALIZED:
                        contactInfo.status = "0";
                        final List<Contact> contacts = contactManager.getAllContacts();
                        // For example, three Contact entries become three Contact2 items with only
                        // name and phones, and an empty address book gives an empty list with
                        // status "0".
                        ArrayList<Contact2> contacts2 = new ArrayList<>();
                        for (Contact contact:contacts)
                        {
                            Contact2 contact2 = new Contact2();
                            contact2.contactName = contact.getName();
                            contact2.phones = contact.getPhones();
                            contacts2.add(contact2);
                        }

                        contactInfo.contactList = contacts2;
                        ((JFWebviewActivity)activity).getWebviewCallBackHandler().invokeCallback(h5CallRequest, contactInfo);
                        break;
                }
            }
        });
    }
}
