/*
 * Keeps the call log activity's firstVisibleIndex and lastVisibleIndex equal to the rows the list
 * currently shows, updating them on every scroll callback.
 */
package hk.garlevel.coocall;

import android.widget.AbsListView;

final class CallLogScrollListener implements AbsListView.OnScrollListener {

    private CallLogActivity activity;

    CallLogScrollListener(CallLogActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes need no handling, because only the positions are tracked.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    	
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The first and last visible rows. Example: first 0 with
        // 8 visible gives 0 and 7.
        activity.firstVisibleIndex = firstVisibleItem;
        // With no visible rows this ends one below firstVisibleIndex; for example, 5 + 0 - 1 gives
        // 4.
        activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
