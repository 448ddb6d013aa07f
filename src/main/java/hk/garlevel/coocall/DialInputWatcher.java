/*
 * Only afterTextChanged acts: after every edit, the delete button is enabled when the text is not
 * empty and disabled when it is. The other two callbacks are required by TextWatcher and do
 * nothing.
 */
package hk.garlevel.coocall;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The delete key of the dial pad is enabled only while a number is typed.
 */
final class DialInputWatcher implements TextWatcher {
    private DialActivity activity;

    DialInputWatcher(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.deleteButton.setEnabled(s.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
