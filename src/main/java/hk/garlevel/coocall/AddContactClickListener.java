/*
 * Builds an ACTION_INSERT intent on the contacts content URI and starts it from the held activity;
 * the phone extra is added only when a number was given, so the new-contact form opens either
 * blank or with that number filled in.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the address book's new-contact screen: empty from the contact tab, or with the number of
 * a call log row filled in.
 */
final class AddContactClickListener implements View.OnClickListener {
    private Activity activity;

    private final String number;

    AddContactClickListener(ContactActivity activity) {
        // Delegates with a null number, so onClick leaves the new contact's phone field empty.
        this(activity, null);
    }

    AddContactClickListener(Activity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        if (number != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        }
        activity.startActivity(intent);
    }
}
