/*
 * Shows one tip passed in the intent as a serialisable TipInfo under the key "detailTipInfo". The
 * title is shown as plain text, and the content is formatted by HtmlTextHelper using two colour
 * resources.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.text.HtmlTextHelper;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDao;

public class TipDetailActivity extends UCallActivity
{
    private TipInfo tipInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tips_detail);
        TextView innerTitle = (TextView) this.findViewById(R.id.tvTipTitle);
        TextView tipDetailContent = (TextView) this.findViewById(R.id.tipDetailContent);
     
        tipInfo = (TipInfo) this.getIntent().getSerializableExtra("detailTipInfo");
        // 标记为已读并保存
        if (tipInfo.isOpen == 0)
        {
            tipInfo.isOpen = 1;
            TipsDao.updateTip(tipInfo);
        }

        innerTitle.setText(tipInfo.title);

        HtmlTextHelper.setHtmlText(HtmlTextHelper.format(tipInfo.content), 
        		tipDetailContent, 
        		getResources().getColor(R.color.ucallbg), 
        		getResources().getColor(R.color.commTextColor));
    }
}
