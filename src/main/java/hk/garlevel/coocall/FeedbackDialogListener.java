/*
 * Builds and shows the feedback dialog on each click. It loads the more_feedback layout and finds
 * the two type radios, the content edit and the tip text. One FeedbackTypeCheckListener is shared
 * by both radios, so only one type stays checked and the tip follows it. Submit passes the edit
 * and radios to FeedbackClickListener, and cancel goes to DialogDismissClickListener. The activity
 * field is package-visible, so these helpers reach MoreActivity through this owner.
 */
package hk.garlevel.coocall;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.garlevel.ucall.view.CustomDialog;

final class FeedbackDialogListener implements View.OnClickListener {

    final MoreActivity activity;

    FeedbackDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each click builds a new dialog and stores it in activity.feedbackDialog, replacing the
        // earlier one.
        activity.feedbackDialog = new CustomDialog(activity, false);
        activity.feedbackDialog.setContentLayout(R.layout.more_feedback);
        RadioButton errorRadio = (RadioButton) activity.feedbackDialog.findViewById(R.id.rb_feedback_error);
        RadioButton suggestRadio = (RadioButton) activity.feedbackDialog.findViewById(R.id.rb_feedback_suggest);
        final EditText contentEdit = (EditText) activity.feedbackDialog.findViewById(R.id.edit_content);
        final TextView tipView = (TextView) activity.feedbackDialog.findViewById(R.id.tv_feedbackTip);
        // One listener instance serves both radios and tells them apart by comparing the clicked
        // button with the two passed here.
        FeedbackTypeCheckListener checkListener = new FeedbackTypeCheckListener(this, errorRadio, suggestRadio, tipView);
        errorRadio.setOnCheckedChangeListener(checkListener);
        suggestRadio.setOnCheckedChangeListener(checkListener);
        // The submit listener receives the content edit and both radios, while the cancel listener
        // only receives this owner.
        activity.feedbackDialog.setPositiveButton("提交", new FeedbackClickListener(this, contentEdit, errorRadio, suggestRadio));
        activity.feedbackDialog.setNegativeButton("取消", new DialogDismissClickListener(this));
        activity.feedbackDialog.show();
    }

}
