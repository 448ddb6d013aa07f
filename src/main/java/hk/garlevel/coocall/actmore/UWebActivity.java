/*
 * A full-screen in-app browser that loads the URL given as the intent's data into a WebView with
 * JavaScript and zoom enabled. It shows a title view and a five-button toolbar. Page events go to
 * UWebViewClient and UWebChromeClient, and every toolbar button shares UWebToolbarListener; each
 * of these is handed the activity and can reach the package-visible views.
 */
package hk.garlevel.coocall.actmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;

public class UWebActivity extends UCallActivity
{
    WebView webView;
    /**
     * Filled in the same order as buttonIds in onCreate: return, refresh, back, forward, tag.
     */
    ImageButton[] toolButtons;
    TextView titleView;
    LinearLayout refreshLayout;

    // 初始化网页内容
    private WebChromeClient chromeClient = new UWebChromeClient(this);
    private WebViewClient viewClient = new UWebViewClient(this);
    private View.OnClickListener toolClickListener = new UWebToolbarListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must be called before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.uweb_view);

        webView = (WebView) this.findViewById(R.id.webView1);
        titleView = (TextView) this.findViewById(R.id.txtwebTitle);
        refreshLayout = (LinearLayout) this.findViewById(R.id.refurbishg);

        // 初始化按钮
        int[] buttonIds = {R.id.ibReturn, R.id.ibRefurbish, R.id.ibBack, R.id.ibForward, R.id.ibTag};
        toolButtons = new ImageButton[buttonIds.length];
        int length = buttonIds.length;
        for (int i = 0; i < length; i++)
        {
            ImageButton button = (ImageButton) this.findViewById(buttonIds[i]);
            toolButtons[i] = button;
            // All five buttons share one listener instance.
            toolButtons[i].setOnClickListener(toolClickListener);
        }

        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);

        // 允许使用Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 设置水平滚动条可用
        webView.setHorizontalScrollBarEnabled(true);

        // 获得相应的网址
        Intent intent = this.getIntent();
        if (intent != null)
        {
            String url = intent.getData().toString();
            webView.loadUrl(url);
            // The loaded URL is stored as the title view's tag so it can be read back later
            // without asking the WebView.
            titleView.setTag(url);
        }

    }
}
