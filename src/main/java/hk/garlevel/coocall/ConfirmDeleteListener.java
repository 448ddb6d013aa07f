package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.data.CallLogEntry;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * Delete button on a call log row. It asks for confirmation before removing the record captured
 * when the listener was built.
 */
final class ConfirmDeleteListener implements View.OnClickListener {
    ConfirmDeleteListener(CallLogAdapter adapter, ListItemViewHolder holder, CallLogEntry entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog dialog = new CustomDialog(adapter.activity);
        dialog.setTitle("\u6e29\u99a8\u63d0\u793a:");
        // The message is the row's name followed by the number in parentheses. The
        // first button deletes the entry and the second only dismisses the dialog.
        dialog.setMessage(
                new StringBuilder(String.valueOf(holder.nameText.getText().toString())).append("(")
                        .append(entry.getNumber()).append(")\u786e\u5b9a\u5220\u9664\u5417\uff1f").toString());
        dialog.setPositiveButton("\u786e\u5b9a", new ClearCallLogClickListener(this, dialog, entry));
        dialog.setNegativeButton("\u53d6\u6d88", new DismissClickListener(this, dialog));
        dialog.show();
    }

    final CallLogAdapter adapter;
    private final ListItemViewHolder holder;
    private final CallLogEntry entry;
}
