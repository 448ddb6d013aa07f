package hk.garlevel.coocall.actmore;

import android.widget.TextView;

/** 充值介绍信息列表项的视图容器 */
final class RechargeItemHolder {
	/** 列表项的文本控件 */
	TextView textView;
}
