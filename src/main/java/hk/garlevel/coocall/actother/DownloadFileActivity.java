/*
 * Lists the engine downloader's tasks in a ListView split into two tabs, both served by one
 * DownloadTabListener. switchTab rebuilds fileList and sets a fresh DownloadListAdapter made from
 * this activity. DownloadUpdateReceiver is registered in onCreate for the
 * "hk.garlevel.ucall.DownloadUpdateUI" broadcast and unregistered in onDestroy, so it only hears
 * updates while the screen exists. installClickListener is a single DownloadButtonListener created
 * once per activity.
 */
package hk.garlevel.coocall.actother;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.DownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download list, opened from the download notification: one tab for the downloads that run
 * or wait, one for the finished ones; each row can pause, go on, or open its file.
 */
public class DownloadFileActivity extends UCallActivity
{
    List<DownloadFileInfo> fileList = new ArrayList<DownloadFileInfo>();
    DownloadListAdapter adapter;
    ListView listView;
    View.OnClickListener installClickListener = new DownloadButtonListener(this);
    private View downingButton;
    private View downedButton;
    private DownloadUpdateReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadfile);
        listView = (ListView) findViewById(R.id.lvDownload);
        DownloadTabListener tabListener = new DownloadTabListener(this);
        downingButton = findViewById(R.id.btnDowning);
        downingButton.setOnClickListener(tabListener);
        downedButton = findViewById(R.id.btnDowned);
        downedButton.setOnClickListener(tabListener);
        updateReceiver = new DownloadUpdateReceiver(this);
        registerReceiver(updateReceiver, new IntentFilter("hk.garlevel.ucall.DownloadUpdateUI"));
        switchTab(0);
    }

    /** Tab 0 lists the downloads not yet complete, tab 1 the complete ones. */
    final void switchTab(int tab)
    {
        fileList = new ArrayList<DownloadFileInfo>();
        for (DownloadFileInfo info : UCallApplication.getEngine().getDownloader().tasks)
        {
            // A task counts as complete only once its size is known, so a task with fileSize 0
            // always stays in tab 0. For example, 500 of 1000 bytes goes to tab 0 and 1000 of 1000
            // goes to tab 1.
            boolean complete = info.fileSize != 0 && info.downloadedSize >= info.fileSize;
            if (complete == (tab == 1))
                fileList.add(info);
        }
        // The current tab's button is disabled so it can't be picked again. For example, tab 0
        // disables downingButton and enables downedButton.
        downingButton.setEnabled(tab != 0);
        downedButton.setEnabled(tab != 1);
        adapter = new DownloadListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }
}
