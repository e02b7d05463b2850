/*
 * Loads the phone's contacts on a new thread started by the constructor and by rebuildCache. Phone
 * rows are grouped into one Contact per contact id and sorted with ContactComparator. state and
 * contacts are volatile so other threads see each swap, and the list is replaced only on success,
 * so a failed reload keeps the previous contacts. Each finished load posts the old state and a
 * success flag to the listener on the main thread. The listener field is read inside the posted
 * runnable, so one set on the main thread right after construction still hears the first load.
 */
package com.ly.fn.ins.android.webview.entity.webUser.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the address book on a background thread and keeps it in memory. The state goes
 * LOADING -> INITIALIZED, or ERROR when the contacts can't be read; the listener hears the end of
 * each load on the main thread.
 */
public class ContactManager {

    public enum State {
        UNINITIALIZED, LOADING, INITIALIZED, ERROR
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * UNINITIALIZED lasts only until the constructor's first rebuildCache sets LOADING.
     */
    private volatile State state = State.UNINITIALIZED;
    /**
     * Starts empty, so getAllContacts never returns null, even before the first load ends.
     */
    private volatile List<Contact> contacts = new ArrayList<>();
    private ContactsStateListener stateListener;

    public ContactManager(Activity activity) {
        this.activity = activity;
        rebuildCache();
    }

    public void setStateListener(ContactsStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public State getState() {
        return state;
    }

    /**
     * Contacts most often contacted come first.
     */
    public List<Contact> getAllContacts() {
        return contacts;
    }

    /**
     * Reads the address book again.
     */
    public void rebuildCache() {
        // Set on the caller's thread before the loader starts, so getState shows LOADING at once.
        // Overlapping calls run parallel loads, and the last one to finish decides the contacts.
        state = State.LOADING;
        new Thread() {
            @Override
            public void run() {
                try {
                    List<Contact> loaded = loadContacts();
                    if (loaded == null) {
                        // No cursor: contacts keep their previous value.
                        changeState(ContactManager.State.ERROR);
                    } else {
                        contacts = loaded;
                        changeState(ContactManager.State.INITIALIZED);
                    }
                } catch (Exception e) {
                    // a refused READ_CONTACTS permission ends here
                    changeState(ContactManager.State.ERROR);
                }
            }
        }.start();
    }

    private void changeState(final State newState) {
        // Normally LOADING, as set by rebuildCache before the load began.
        final State oldState = state;
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    // needRefresh is true only for INITIALIZED, meaning a new list is available.
                    stateListener.onContactsStateChanges(oldState, newState == State.INITIALIZED);
                }
            }
        });
    }

    /**
     * One row per phone number; rows of one contact are joined. Null when the provider gives no cursor.
     */
    private List<Contact> loadContacts() {
        // Column order fixes the indexes read below: 0 is the id, 1 the name, 2 the number and 3
        // the times contacted.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED};
        Cursor cursor = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Keyed by contact id in first-seen order, so a contact with three numbers gives three
        // rows but one entry.
        LinkedHashMap<String, Contact> byId = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                Contact contact = byId.get(id);
                if (contact == null) {
                    // The name and times contacted are taken from the first row of each contact.
                    contact = new Contact(cursor.getString(1), cursor.getInt(3));
                    byId.put(id, contact);
                }
                String number = cursor.getString(2);
                if (number != null) {
                    // The set drops a repeated number and keeps the numbers in first-seen order.
                    contact.getPhones().add(number);
                }
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        List<Contact> result = new ArrayList<>(byId.values());
        Collections.sort(result, new ContactComparator());
        return result;
    }
}
