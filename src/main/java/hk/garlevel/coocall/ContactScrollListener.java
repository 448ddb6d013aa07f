/*
 * Records the contact list's scroll position into the activity's firstVisibleIndex and
 * lastVisibleIndex. ContactItemSelectListener compares the selection against these values.
 */
package hk.garlevel.coocall;

import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {

    private ContactActivity activity;

    ContactScrollListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    	
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        activity.firstVisibleIndex = firstVisibleItem;
        // For example, a first visible row of 3 with 9 rows visible gives a lastVisibleIndex of
        // 11.
        activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
