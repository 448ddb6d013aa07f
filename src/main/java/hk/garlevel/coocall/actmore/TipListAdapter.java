/*
 * Binds the tip list held in activity.tips to list rows. Each row shows a read or unread icon, the
 * title, and content formatted by HtmlTextHelper and rendered by Html.fromHtml. The adapter keeps
 * no list of its own, so it refreshes when TipLoadTask replaces activity.tips and calls
 * notifyDataSetChanged.
 */
package hk.garlevel.coocall.actmore;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.text.HtmlTextHelper;

/**
 * 系统消息列表的适配器类
 * 
 */
final class TipListAdapter extends BaseAdapter {
	/** 系统消息列表界面 */
	private TipListActivity activity;

	/**
	 * 系统消息列表的适配器类的构造器
	 * 
	 * @param activity 系统消息列表界面
	 */
	TipListAdapter(TipListActivity activity) {
		this.activity = activity;
	}

	/** One row per entry of activity.tips, in its order; no rows until TipLoadTask has run. */
	@Override
	public final int getCount() {
		return activity.tips == null ? 0 : activity.tips.size();
	}

	@Override
	public final Object getItem(int position) {
		// This assumes the tips are loaded. While tips is null, getCount returns 0, so the list
		// asks for no positions.
		return activity.tips.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and do not stay fixed across
		// reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ItemViewHolder holder;
		// A recycled row already carries its ItemViewHolder in its tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ItemViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated with a null parent, so the layout parameters on the XML root are
			// not applied.
			view = inflater.inflate(R.layout.tips_listitem, null);
			holder.imageView = (ImageView) view.findViewById(R.id.ivTipState);
			holder.titleView = (TextView) view.findViewById(R.id.tvTipTitle);
			holder.descView = (TextView) view.findViewById(R.id.tvTipContent);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemViewHolder) view.getTag();
		}

		TipInfo tip = (TipInfo) activity.tips.get(position);
		// isOpen 0 means not read yet.
		holder.imageView.setImageResource(tip.isOpen == 0 ? R.drawable.tip_unread : R.drawable.tip_read);
		holder.titleView.setText(tip.title);
		holder.descView.setText(Html.fromHtml(HtmlTextHelper.format(tip.content)));
		return view;
	}
}
