/*
 * Opens the tip detail screen for the clicked row, passing the TipInfo at the same position in the
 * activity's tips list under the extra key "detailTipInfo".
 */
package hk.garlevel.coocall.actmore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import hk.garlevel.ucall.data.TipInfo;

/**
 * 小贴士列表中各项的点击监听器
 * 
 */
final class TipItemClickListener implements AdapterView.OnItemClickListener {
	private TipListActivity activity;// 小贴士列表界面

	/**
	 * 初始化小贴士列表中各项的点击监听器
	 * 
	 * @param activity 小贴士列表界面
	 */
	TipItemClickListener(TipListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes tips directly, so that list must match the adapter's row order.
		TipInfo tip = (TipInfo) activity.tips.get(position);
		Intent intent = new Intent(activity, TipDetailActivity.class);
		intent.putExtra("detailTipInfo", tip);
		activity.startActivity(intent);
	}
}
