/*
 * Keeps the two feedback type radios mutually exclusive and updates the tip to match the chosen
 * type. Checking the error radio shows feedbackTip2, and checking the suggest radio shows
 * feedbackTip1.
 */
package hk.garlevel.coocall;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

final class FeedbackTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final RadioButton errorRadio;
    private final RadioButton suggestRadio;
    private final TextView tipView;
    private FeedbackDialogListener owner;

    FeedbackTypeCheckListener(FeedbackDialogListener owner, RadioButton errorRadio,
                              RadioButton suggestRadio, TextView tipView) {
        this.owner = owner;
        this.errorRadio = errorRadio;
        this.suggestRadio = suggestRadio;
        this.tipView = tipView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calling setChecked(false) on the other radio fires this listener again with isChecked
        // false. That call matches neither branch, so the two radios do not loop.
        if (buttonView == errorRadio && isChecked) {
            suggestRadio.setChecked(false);
            tipView.setText(owner.activity.getResources().getString(R.string.feedbackTip2));
        } else if (buttonView == suggestRadio && isChecked) {
            errorRadio.setChecked(false);
            tipView.setText(owner.activity.getResources().getString(R.string.feedbackTip1));
        }
    }

}
