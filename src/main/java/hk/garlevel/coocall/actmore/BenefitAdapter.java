/*
 * Supplies rows for the benefit information list, one row per string in the activity's contents
 * array. Each row caches its text view in a BenefitItemHolder tag. The text is coloured in up to
 * three parts: up to and including the first full-width colon in the highlight colour, the rest in
 * the hint colour, and any tail from the customer-service rates phrase in the highlight colour
 * again.
 */
package hk.garlevel.coocall.actmore;

import android.content.Context;
import android.content.res.Resources;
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
 * 特惠介绍信息列表的适配器类
 * 
 */
final class BenefitAdapter extends BaseAdapter {
	/** 特惠介绍信息界面 */
	private BenefitActivity activity;

	/**
	 * 特惠介绍信息列表的适配器类的构造器
	 * 
	 * @param activity 特惠介绍信息界面
	 */
	BenefitAdapter(BenefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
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
		BenefitItemHolder holder;
		if (convertView == null) {
			holder = new BenefitItemHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.instruction_listitem, null);
			holder.textView = (TextView) view.findViewById(R.id.txt_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BenefitItemHolder) view.getTag();
		}

		try {
			// For a text whose colon sits at index 2, characters 0 to 2 are highlighted and the
			// hint colour starts at 3. With no colon, indexOfSign is -1, so the highlight range is
			// 0 to 0 and the hint span covers the whole text.
			int indexOfSign = activity.contents[position].indexOf("：");// 在文本中 查找 "："，串的位置
			SpannableStringBuilder spanStrs = new SpannableStringBuilder(activity.contents[position]);
			// 标记文本中的一个区间字体颜色
			spanStrs.setSpan(
				new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
				0,
				indexOfSign + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStrs.setSpan(
				new ForegroundColorSpan(activity.getResources().getColor(R.color.commHintTextColor)),
				indexOfSign + 1,
				activity.contents[position].length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 标记文本中的更多资费请咨询客服部分字体的颜色
			int indexOfMoreZF = activity.contents[position].indexOf("更多资费请咨询客服");// 在文本中 查找 "更多资费请咨询客服"，串的位置
			// 如果"更多资费请咨询客服"在文本中有
			if (indexOfMoreZF > 0) {
				// A match at index 0 is skipped, since the test needs a positive index. This span
				// is laid over the hint span from the phrase to the end of the text.
				spanStrs.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(R.color.textHighLight)),
					indexOfMoreZF,
					activity.contents[position].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.textView.setText(spanStrs);
		} catch (Resources.NotFoundException e) {
			holder.textView.setTextColor(activity.getResources().getColor(R.color.commHintTextColor));
			holder.textView.setText(activity.contents[position]);
			e.printStackTrace();
		}
		return view;
	}
}
