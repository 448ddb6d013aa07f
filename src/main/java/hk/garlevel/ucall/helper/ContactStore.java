/*
 * Queries the phone data rows, so a contact with two numbers gives two ContactItems, and returns
 * them sorted through ContactItem.compareTo.
 */
package hk.garlevel.ucall.helper;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.ContactItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the phone numbers of the address book from the contacts provider.
 */
public final class ContactStore {

    /** One item per phone number, sorted by the provider's sort key. */
    public static ArrayList<ContactItem> loadContacts() {
        ArrayList<ContactItem> list = new ArrayList<ContactItem>();
        // The projection order fixes the column indexes 0, 1 and 2 read below. No selection or
        // sort order is given, so every phone row is returned and sorting is left to
        // Collections.sort.
        Cursor cursor = UCallApplication.instance.getContentResolver().query(Phone.CONTENT_URI,
                new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY },
                null, null, null);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactItem item = new ContactItem();
                item.setName(cursor.getString(0));
                item.setPhoneNumber(cursor.getString(1));
                item.setSortKey(cursor.getString(2));
                list.add(item);
            }
            cursor.close();
        }
        Collections.sort(list);
        return list;
    }
}
