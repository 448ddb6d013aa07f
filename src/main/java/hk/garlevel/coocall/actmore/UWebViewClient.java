/*
 * Loads each URL the page navigates to into the same WebView and returns true to report that the
 * navigation was handled here.
 */
package hk.garlevel.coocall.actmore;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浏览器网络加载事件监听类
 * 
 */
final class UWebViewClient extends WebViewClient {
	/** 浏览器界面 */
	private UWebActivity activity;

	/**
	 * 浏览器网络加载事件监听类的构造器
	 * 
	 * @param activity 浏览器界面
	 */
	UWebViewClient(UWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 应用程序内部加载URL
		view.loadUrl(url);
		// true: 该URL已由本WebView自行处理
		return true;
	}
}
