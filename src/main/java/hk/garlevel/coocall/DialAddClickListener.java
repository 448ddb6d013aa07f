/*
 * Reads the dial field when the button is clicked, not when the listener is made, so the intent
 * carries whatever is typed then; an empty field gives an empty phone extra.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the address book's new-contact screen with the typed number filled in.
 */
final class DialAddClickListener implements View.OnClickListener {
    private DialActivity activity;

    DialAddClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, activity.numberField.getText().toString());
        activity.startActivity(intent);
    }
}
