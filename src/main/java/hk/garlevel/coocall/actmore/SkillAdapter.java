/*
 * Supplies rows for the usage tips list, one row per string in the activity's contents array. Each
 * row caches its text view in a SkillItemHolder tag. The text up to and including the first
 * full-width colon is coloured with the highlight colour, and the remainder with the hint colour.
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
 * 信息列表的适配器类
 * 
 */
final class SkillAdapter extends BaseAdapter {
	private SkillActivity activity;// 使用技巧界面

	/**
	 * 初始化信息列表的适配器类的构造器
	 * 
	 * @param activity 使用技巧界面
	 */
	SkillAdapter(SkillActivity activity) {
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
		SkillItemHolder holder;
		// The layout is inflated only when there is no recycled row to reuse.
		if (convertView == null) {
			holder = new SkillItemHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.instruction_listitem, null);
			holder.textView = (TextView) view.findViewById(R.id.txt_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SkillItemHolder) view.getTag();
		}

		try {
			// For a text whose colon is at index 2, characters 0 to 2 are highlighted and the hint
			// colour starts at 3. With no colon the index is -1, so the highlight range is 0 to 0
			// and the hint covers the whole text.
			int indexOfSign = activity.contents[position].indexOf("：");// 在文本中 查找 "：" 串的位置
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
			holder.textView.setText(spanStrs);
		} catch (Exception e) {
			holder.textView.setTextColor(activity.getResources().getColor(R.color.commHintTextColor));
			holder.textView.setText(activity.contents[position]);
			e.printStackTrace();
		}
		return view;
	}
}
