package hk.garlevel.coocall;

import android.view.View;

final class ContactItemSelectListener implements View.OnClickListener {

    private ContactListAdapter holder;

    private final int position;

    ContactItemSelectListener(ContactListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;

    }

    @Override
    public final void onClick(View v) {
        // Tapping the selected row again clears the selection. Tapping another row selects it.
        if (holder.activity.selectedPosition == position) {
            holder.activity.selectedPosition = -1;
        } else {
            holder.activity.selectedPosition = position;
        }
        holder.activity.adapter.notifyDataSetChanged();
        // For an edge row, the first visible row is scrolled to the top, and the last row makes
        // firstVisibleIndex+2 the top row.
        if (holder.activity.selectedPosition == holder.activity.firstVisibleIndex) {
            holder.activity.listView.setSelection(holder.activity.selectedPosition);
        } else if (holder.activity.selectedPosition == holder.activity.lastVisibleIndex) {
            holder.activity.listView.setSelection(holder.activity.firstVisibleIndex + 2);
        }
    }
}
