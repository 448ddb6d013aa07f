/*
 * Dispatches messages posted to the answer-number settings screen. Only what code 100 is acted on,
 * and other codes fall through after the base handler.
 */
package hk.garlevel.coocall.actmore;

import android.os.Handler;
import android.os.Message;

/**
 * “接听号码设置”界面中的消息处理类
 */
final class AnswerTelnumHandler extends Handler {
	/** “接听号码设置”界面 */
	private AnswerTelnumSetActivity activity;

	/**
	 * 初始化“接听号码设置”界面中的消息处理类
	 * 
	 * @param activity “接听号码设置”界面
	 */
	AnswerTelnumHandler(AnswerTelnumSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:// 显示收到的号码
			// obj must hold a String, or this cast throws.
			AnswerTelnumSetActivity.showCaptcha(activity, (String) msg.obj);
			break;
		}
	}
}
