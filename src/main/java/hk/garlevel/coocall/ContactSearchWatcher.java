/*
 * Reacts to edits in the contact search box. It clears the selection, stores the trimmed query in
 * searchText, and schedules a delayed search message.
 */
package hk.garlevel.coocall;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchWatcher implements TextWatcher {

    private ContactActivity activity;

    ContactSearchWatcher(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.selectedPosition = -1;
        activity.searchText = activity.searchEdit.getText().toString().trim();
        // Removing the pending message first debounces the search: rapid typing leaves a single
        // what 1 message, firing 500 ms after the last edit.
        ContactActivity.handler.removeMessages(1);
        ContactActivity.handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
