/*
 * Lists tips in a ListView whose adapter and item-click listener both receive the activity. A
 * TipLoadTask started on every resume fills the list, so it reloads each time the screen returns
 * to the foreground. While the adapter has no rows, the tvEmpty view is shown in place of the
 * list.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;

import java.util.List;

public class TipListActivity extends UCallActivity
{
    private ListView listView;
    TextView emptyView;

    /**
     * A raw List that is package-visible and never assigned in this class.
     */
    List tips = null;
    TipListAdapter adapter = null;

    private TipLoadTask loadTask = null;
    private AdapterView.OnItemClickListener itemClickListener = new TipItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tipsbox);

        adapter = new TipListAdapter(this);

        emptyView = (TextView) this.findViewById(R.id.tvEmpty);
        listView = (ListView) this.findViewById(R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only the most recently started task is kept, and onDestroy cancels just that one.
        loadTask = new TipLoadTask(this);
        loadTask.execute(new String[]{""});
    }
}
