/*
 * Shows a list screen whose rows come from the about_txt_content string array. The array is loaded
 * into the package-visible contents field before RechargeAdapter is created with the activity and
 * attached to the list.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.ListView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;

public class AboutRechargeActivity extends UCallActivity
{
    private ListView listView;
    String[] contents;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_recharge);
        this.contentView = this.findViewById(R.id.ucallBg);

        contents = getResources().getStringArray(R.array.about_txt_content);

        listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(new RechargeAdapter(this));
    }
}
