package hk.garlevel.coocall.actmore;

import android.widget.TextView;

/** 信息列表项的视图容器 */
final class SkillItemHolder {
	// 列表项的文本控件
	TextView textView;
}
