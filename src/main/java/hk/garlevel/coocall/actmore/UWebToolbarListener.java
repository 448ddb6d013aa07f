/*
 * Routes browser toolbar clicks by view id. Return closes the screen, back and forward move
 * through history only when possible, and refresh reloads the page.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;

import hk.garlevel.coocall.R;

/**
 * 浏览器界面底部工具栏各按钮的点击事件监听类
 * 
 */
final class UWebToolbarListener implements View.OnClickListener {
	/** 浏览器界面 */
	private UWebActivity activity;

	/**
	 * 浏览器界面底部工具栏各按钮的点击事件监听类
	 * 
	 * @param activity 浏览器界面
	 */
	UWebToolbarListener(UWebActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibReturn:// 返回
			activity.finish();
			break;
		case R.id.ibBack:// 后退
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
			break;
		case R.id.ibForward:// 前进
			if (activity.webView.canGoForward()) {
				activity.webView.goForward();
			}
			break;
		case R.id.ibRefurbish:// 刷新
			// Hides the refresh button and shows the refresh layout; UWebChromeClient reverses
			// both once progress reaches 100.
			activity.toolButtons[1].setVisibility(View.GONE);// 刷新按钮
			activity.refreshLayout.setVisibility(View.VISIBLE);
			activity.webView.reload();
			break;
		}
	}
}
