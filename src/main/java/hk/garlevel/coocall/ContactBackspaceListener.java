/*
 * Edits the search box's Editable in place, so the box and any text watchers on it see the change
 * as they would see typing; on an empty box nothing happens.
 */
package hk.garlevel.coocall;

import android.text.Editable;
import android.view.View;

/**
 * The delete button of the contact search box removes the last character of the search text.
 */
final class ContactBackspaceListener implements View.OnClickListener {
    private ContactActivity activity;

    ContactBackspaceListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Editable text = activity.searchEdit.getText();
        if (text.length() > 0) {
            // Deleting from length minus one to length drops only the final character: "abc"
            // becomes "ab".
            text.delete(text.length() - 1, text.length());
        }
    }
}
