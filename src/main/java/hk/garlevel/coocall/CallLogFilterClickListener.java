package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.data.CallLogDatabase;

final class CallLogFilterClickListener implements View.OnClickListener {

    private CallLogActivity activity;

    CallLogFilterClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Re-queries by type. The codes are -1 all, 2 outgoing, 1 incoming and 3 missed, and
        // callType keeps the same code.
        switch (v.getId()) {
            case R.id.btn_all:
                activity.callLogs = CallLogDatabase.loadCallLogs(-1);
                activity.callType = -1;
                break;
            case R.id.btn_outgoing:
                activity.callLogs = CallLogDatabase.loadCallLogs(2);
                activity.callType = 2;
                break;
            case R.id.btn_incoming:
                activity.callLogs = CallLogDatabase.loadCallLogs(1);
                activity.callType = 1;
                break;
            case R.id.btn_missed:
                activity.callLogs = CallLogDatabase.loadCallLogs(3);
                activity.callType = 3;
                break;
        }
        // With no adapter or a null result, the openRow reset and the refresh are skipped.
        if (activity.adapter != null && activity.callLogs != null) {
            activity.openRow = -1;
            activity.adapter.notifyDataSetChanged();
        }
    }

}
