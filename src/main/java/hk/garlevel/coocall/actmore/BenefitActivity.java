/*
 * Shows a list screen whose rows come from the benefit_txt_content string array. The array is
 * loaded into the package-visible contents field before BenefitAdapter is created with the
 * activity and attached to the list.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.ListView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;

public class BenefitActivity extends UCallActivity
{
    private ListView listView;
    String[] contents;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.benefit);
        this.contentView = this.findViewById(R.id.ucallBg);

        contents = getResources().getStringArray(R.array.benefit_txt_content);

        listView = (ListView) this.findViewById(R.id.list);
        listView.setAdapter(new BenefitAdapter(this));
    }
}
