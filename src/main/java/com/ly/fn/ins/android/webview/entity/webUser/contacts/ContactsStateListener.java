package com.ly.fn.ins.android.webview.entity.webUser.contacts;

/**
 * Told on the main thread when a ContactManager load ends (INITIALIZED or ERROR).
 */
public interface ContactsStateListener {
    void onContactsStateChanges(ContactManager.State oldState, boolean needRefresh);
}
