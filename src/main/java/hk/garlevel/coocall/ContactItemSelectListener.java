/*
 * Toggles the contact activity's selectedPosition for the one row this listener was created for.
 * Clicking the selected row again clears the selection to -1. After the refresh, the list scrolls
 * when the selected row sits at an edge of the visible range.
 */
package hk.garlevel.coocall;

import android.view.View;

final class ContactItemSelectListener implements View.OnClickListener {

    private ContactListAdapter owner;

    private final int position;

    ContactItemSelectListener(ContactListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;

    }

    @Override
    public final void onClick(View v) {
        if (owner.activity.selectedPosition == position) {
            owner.activity.selectedPosition = -1;
        } else {
            owner.activity.selectedPosition = position;
        }
        owner.activity.adapter.notifyDataSetChanged();
        // Worked example with rows 10 to 17 visible: selecting 10 calls setSelection(10), and
        // selecting 17 calls setSelection(12), which shifts the list down two rows.
        if (owner.activity.selectedPosition == owner.activity.firstVisibleIndex) {
            owner.activity.listView.setSelection(owner.activity.selectedPosition);
        } else if (owner.activity.selectedPosition == owner.activity.lastVisibleIndex) {
            owner.activity.listView.setSelection(owner.activity.firstVisibleIndex + 2);
        }
    }
}
