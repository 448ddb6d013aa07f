package hk.garlevel.coocall;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.garlevel.ucall.data.CallLogDatabase;
import hk.garlevel.ucall.data.CallLogEntry;
import hk.garlevel.ucall.helper.Tools;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Call log tab. callType selects which calls are listed (-1 all, or a CallLog.Calls type),
 * and openRow is the row whose actions are open (-1 none). The list, adapter and paging
 * counters are shared with the helper listener, handler and task classes.
 */
public class CallLogActivity extends Activity {

    /**
     * Back is handed to the parent activity through Tools, so this tab is not finished by the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        Tools.moveToBackground(getParent());
    }

    // 静态
    public static Handler handler = null;

    // 菜单
    RadioButton allRadio;
    private RadioButton outgoingRadio;
    private RadioButton incomingRadio;
    private RadioButton missedRadio;

    // 列表
    ListView listView;
    TextView emptyView;

    // 对象
    List<CallLogEntry> callLogs;
    Vibrator vibrator;
    CallLogAdapter adapter;

    // 变量
    int pageIndex = 0;
    SimpleDateFormat dateFormat;
    int firstVisibleIndex;
    int pageSize = 0;
    int lastVisibleIndex;
    /**
     * The row whose actions are open, -1 for none. Every reload of the list resets it to -1.
     */
    int openRow = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_log);

        // 菜单
        allRadio = (RadioButton) findViewById(R.id.btn_all);
        outgoingRadio = (RadioButton) findViewById(R.id.btn_outgoing);
        incomingRadio = (RadioButton) findViewById(R.id.btn_incoming);
        missedRadio = (RadioButton) findViewById(R.id.btn_missed);

        allRadio.setOnClickListener(filterClickListener);
        outgoingRadio.setOnClickListener(filterClickListener);
        incomingRadio.setOnClickListener(filterClickListener);
        missedRadio.setOnClickListener(filterClickListener);

        // 列表
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE); // 获取震动引用

        // The static handler only exists between onCreate and onDestroy. Anything posting to it
        // from outside must check it for null first.
        handler = new CallLogHandler(this);

        adapter = new CallLogAdapter(this);
        listView.setAdapter(adapter);
        // The first load task is started after the adapter and scroll listener are attached, so
        // its results have somewhere to go.
        listView.setOnScrollListener(new CallLogScrollListener(this));

        // 分配datetime对象
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 默认加载通话记录
        new CallLogLoadTask(this).execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    // 重置为显示全部通话记录
    static void showAllCallLogs(CallLogActivity activity) {
        // Resets the screen to the "all" filter. It checks the All radio, reloads every record and
        // refreshes the adapter. It touches views, so it must run on the UI thread.
        activity.openRow = -1;
        activity.callType = -1;
        activity.allRadio.setChecked(true);
        activity.callLogs = CallLogDatabase.loadCallLogs(-1);
        activity.adapter.notifyDataSetChanged();
    }

    // 筛选全部、呼入、呼出、未接
    private View.OnClickListener filterClickListener = new CallLogFilterClickListener(this);

    int callType = -1;
    View.OnClickListener itemClickListener = new CallLogItemClickListener(this);
}
