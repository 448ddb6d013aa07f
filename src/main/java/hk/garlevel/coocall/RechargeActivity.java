/*
 * Recharge tab: five payment option rows share one click listener, and a banner ViewAnimator
 * cycles through its items through FlipHandler. onResume shows the next item and posts message 1
 * for 5000 ms later, FlipHandler keeps re-posting it, and onPause removes the pending message so
 * the banner stops while hidden. Back presses move the parent tab host to the background.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import hk.garlevel.ucall.helper.Tools;

public class RechargeActivity extends Activity {

    // Tab页面
    private LinearLayout mobileLayout;
    private LinearLayout ucallLayout;
    private LinearLayout telecomLayout;
    private LinearLayout unicomLayout;
    private LinearLayout alipayLayout;
    /**
     * Banner animator; FlipHandler calls showNext on it through this package-visible field.
     */
    ViewAnimator flipper = null;

    @Override
    public void onBackPressed() {
        Tools.moveToBackground(getParent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);

        // 连接控件
        mobileLayout = (LinearLayout) findViewById(R.id.linear_mobile);
        ucallLayout = (LinearLayout) findViewById(R.id.linear_ucall);
        telecomLayout = (LinearLayout) findViewById(R.id.linear_telecom);
        unicomLayout = (LinearLayout) findViewById(R.id.linear_unicom);
        alipayLayout = (LinearLayout) findViewById(R.id.linear_alipay);

        // 绑定事件
        mobileLayout.setOnClickListener(clickListener);
        ucallLayout.setOnClickListener(clickListener);
        telecomLayout.setOnClickListener(clickListener);
        unicomLayout.setOnClickListener(clickListener);
        alipayLayout.setOnClickListener(clickListener);

        // 滚动菜单
        flipper = (ViewAnimator) findViewById(R.id.gameFlipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
        flipper.setOnClickListener(new RechargeBannerClickListener(this));
    }

    private View.OnClickListener clickListener = new RechargeCardClickListener(this);

    @Override
    protected void onPause() {
        super.onPause();

        // 不可见时停止滚动
        flipHandler.removeMessages(flipMessageWhat);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 可见时开始滚动
        flipper.showNext();
        flipHandler.sendEmptyMessageDelayed(flipMessageWhat, 5000);
    }

    /**
     * Must equal the 1 that FlipHandler checks for and re-posts, or the loop never starts.
     */
    private final int flipMessageWhat = 1;
    private final int flipIntervalMs = 5000;
    private final Handler flipHandler = new FlipHandler(this);
}
