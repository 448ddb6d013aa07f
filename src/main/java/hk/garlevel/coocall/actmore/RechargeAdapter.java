/*
 * Supplies rows for the recharge introduction list, one row per string in the activity's contents
 * array. Rows reuse a RechargeItemHolder cached in the view tag, and styling is chosen by position
 * alone. Row 0 is entirely in the normal text colour, rows 1 to 3 get fixed label phrases
 * highlighted, and every later row is in the hint colour. Any exception while styling falls back
 * to the hint colour for the whole row. The order of strings in contents therefore decides which
 * labels are searched for.
 */
package hk.garlevel.coocall.actmore;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.garlevel.coocall.R;

/**
 * 充值介绍信息列表的适配器类
 * 
 */
final class RechargeAdapter extends BaseAdapter {
	/** 充值介绍界面 */
	private AboutRechargeActivity activity;

	/**
	 * 充值介绍信息列表的适配器类的构造器
	 * 
	 * @param activity 充值介绍界面
	 */
	RechargeAdapter(AboutRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The row count tracks the activity's contents array.
		return activity.contents.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		RechargeItemHolder holder;
		// New rows inflate the shared layout and tag their holder, while recycled rows read the
		// holder back from the tag.
		if (convertView == null) {
			holder = new RechargeItemHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.instruction_listitem, null);
			holder.textView = (TextView) view.findViewById(R.id.txt_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RechargeItemHolder) view.getTag();
		}
		try {
			if (position == 0) {
				SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.commTextColor)),
					0,
					activity.contents[position].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(spanStrs);
			} else if (position == 1) {// 标记 移动 联通 电信 后的充值面额项
				// Each label is located with indexOf, and its highlight runs from that start for
				// the label's own length. Only the label changes colour, not the amounts after it.
				// For example, a 12-character label found at index 10 colours characters 10 to 21.
				int startYidong = activity.contents[position]
						.indexOf("移动充值卡支持的面额有：");
				int lintongStart = activity.contents[position]
						.indexOf("联通充值卡支持的面额有：");
				int dianxinStart = activity.contents[position]
						.indexOf("电信充值卡支持的面额有：");
				// If a label is missing, indexOf gives -1 and setSpan receives a negative start.
				// That throws and sends the row to the catch block.
				SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
				// 标记中国移动充值卡面额
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
					startYidong,
					startYidong + "移动充值卡支持的面额有：".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 标记中国联通充值卡面额
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
					lintongStart,
					lintongStart + "联通充值卡支持的面额有：".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 标记中国电信充值卡面额
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
					dianxinStart,
					dianxinStart + "电信充值卡支持的面额有：".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(spanStrs);
			} else if (position == 2) {// 支付宝标记 支持金额项
				// Row 2 uses the same scheme for a single label, and a missing label ends in the
				// catch block as above.
				int alipayStart = activity.contents[position]
						.indexOf("支付宝充值目前支持的金额有：");
				SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
					alipayStart,
					alipayStart + "支付宝充值目前支持的金额有：".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(spanStrs);
			} else if (position == 3) {// 优卡标记 充值面额项
				// Row 3 highlights its own card label the same way.
				int alipayStart = activity.contents[position]
						.indexOf("优卡充值卡支持的面额有：");
				SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
					alipayStart,
					alipayStart + "优卡充值卡支持的面额有：".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(spanStrs);
			} else {
				// Rows from index 4 on get no highlight, only the hint colour across the whole
				// text.
				SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.commHintTextColor)),
					0,
					activity.contents[position].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.textView.setText(spanStrs);
			}
		} catch (Exception e) {
			// Catches any exception, such as a missing label, and rebuilds the row from a fresh
			// builder in the hint colour alone. Any spans set before the failure are discarded.
			SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
			spanStrs.setSpan(
				new ForegroundColorSpan(activity.getResources().getColor(R.color.commHintTextColor)),
				0,
				activity.contents[position].length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.textView.setText(spanStrs);
		}
		return view;
	}
}
