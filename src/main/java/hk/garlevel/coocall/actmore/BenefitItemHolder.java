package hk.garlevel.coocall.actmore;

import android.widget.TextView;

/** 特惠介绍列表项的视图容器 */
final class BenefitItemHolder {
	// 列表项的文本控件
	TextView textView;
}
