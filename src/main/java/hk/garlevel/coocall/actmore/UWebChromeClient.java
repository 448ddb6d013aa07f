/*
 * Keeps the browser screen's toolbar and title in step with page load progress. The back and
 * forward icons switch between enabled and dimmed images according to history, and the title shows
 * the loading text with the percentage. At 100 the page title replaces that text, the refresh
 * button reappears and the refresh layout hides.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import hk.garlevel.coocall.R;

/**
 * 浏览器界面 WebView的loadUrl，reload()两个方法引起的加载变化的监听类
 * 
 */
final class UWebChromeClient extends WebChromeClient {
	/** 浏览器界面 */
	private UWebActivity activity;

	/**
	 * 浏览器界面 WebView的loadUrl，reload()两个方法引起的加载变化的监听类的构造器
	 * 
	 * @param activity 浏览器界面
	 */
	UWebChromeClient(UWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 下标2为后退按钮，下标3为前进按钮，下标1为刷新按钮
		if (view.canGoBack()) {
			activity.toolButtons[2].setImageResource(R.drawable.back);
		} else {
			activity.toolButtons[2].setImageResource(R.drawable.backd);
		}
		if (view.canGoForward()) {
			activity.toolButtons[3].setImageResource(R.drawable.forward);
		} else {
			activity.toolButtons[3].setImageResource(R.drawable.forwardhd);
		}
		activity.titleView.setText(activity.getString(R.string.uweb_loading) + newProgress + "%");
		// This runs after the percentage text is set, so at 100 the page title overwrites it.
		if (newProgress == 100) {
			activity.titleView.setText(view.getTitle());
			activity.toolButtons[1].setVisibility(View.VISIBLE);
			activity.refreshLayout.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
