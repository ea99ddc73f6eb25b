/*
 * Queries the phone-number rows of the contacts provider, sorted by display name, and turns each
 * row into a contact bean with spaces and hyphens stripped from the number. A missing permission
 * or a null cursor does not throw; the caller gets whatever was collected, which may be an empty
 * list.
 */
package com.evlatro.petbus.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evlatro.petbus.model.entity.PetBusContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (name and number, one entry per number). Needs READ_CONTACTS.
 */
public class ContactUtils {

    public static List<PetBusContactBean> getMailList(Context context) {
        List<PetBusContactBean> list = new ArrayList<>();
        // The column order here fixes the read indexes below: index 0 is the display name and
        // index 1 is the number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                // Rows without a number are skipped, and a null name becomes an empty string, so
                // beans never carry a null.
                if (phone == null) {
                    continue;
                }
                // Strips spaces and hyphens only, for example "12 34-56" becomes "123456";
                // brackets or a leading plus sign are kept.
                list.add(new PetBusContactBean(name == null ? "" : name, phone.replace(" ", "").replace("-", "")));
            }
        } catch (SecurityException e) {
            // Without READ_CONTACTS the query throws SecurityException; returning the list here
            // gives the caller an empty or partial result instead of a crash.
            return list;
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
