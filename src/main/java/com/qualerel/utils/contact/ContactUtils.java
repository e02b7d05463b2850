package com.qualerel.utils.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtils {

    /**
     * Reads name and number of the phone row a contact picker returned
     * (ContactsContract.CommonDataKinds.Phone.CONTENT_URI). Returns null for a null uri or when the
     * row can't be read. Throws SecurityException without the READ_CONTACTS permission.
     */
    public static ContactInfo getContact(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            // 去掉号码中的空格和横线
            return new ContactInfo(name, phone == null ? null : phone.replaceAll("[\\s-]", ""));
        } finally {
            cursor.close();
        }
    }
}
