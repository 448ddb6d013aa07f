/*
 * Keeps the tapped row's position; on click it writes that position into activity.openRow, or -1
 * when that row was already open, and makes the adapter bind every row again so at most one row
 * shows its actions.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * A tap on a call log row opens its actions, or closes them when that row is already open.
 */
final class CallLogItemSelectListener implements View.OnClickListener {
    private CallLogAdapter owner;

    private final int position;

    CallLogItemSelectListener(CallLogAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.openRow = owner.activity.openRow == position ? -1 : position;
        owner.notifyDataSetChanged();
    }
}
