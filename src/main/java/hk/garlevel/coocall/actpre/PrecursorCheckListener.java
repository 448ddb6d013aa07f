/*
 * Enables the PrecursorActivity submit button only while the checkbox it listens to is checked,
 * and disables it again on uncheck, so submitting needs the box ticked.
 */
package hk.garlevel.coocall.actpre;

import android.widget.CompoundButton;

// 同意条款复选框监听事件处理
final class PrecursorCheckListener implements CompoundButton.OnCheckedChangeListener {
    // owner
    private PrecursorActivity activity;

    PrecursorCheckListener(PrecursorActivity owner) {
        // owner
        this.activity = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }
}
