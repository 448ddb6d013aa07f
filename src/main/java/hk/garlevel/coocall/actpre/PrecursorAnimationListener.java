package hk.garlevel.coocall.actpre;

import android.content.Intent;
import android.view.animation.Animation;

import hk.garlevel.coocall.MainActivity;
import hk.garlevel.coocall.UCallApplication;

// 启动动画结束后的页面跳转处理
final class PrecursorAnimationListener implements Animation.AnimationListener {
    // owner
    private ChainedFadeListener host;

    PrecursorAnimationListener(ChainedFadeListener owner) {
        this.host = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Startup is marked finished before leaving the splash, whichever page comes next.
        UCallApplication.getInstance().getStartupManager().onStartupFinished();
        Intent intent = null;
        // SMS activation wins over password setup. Only when neither flag is set does the main
        // call page open. The "whichView" extra is 3 for activation and 4 for password.
        if (host.owner.activity.target.showSmsView) { // 前往验证激活页
            intent = new Intent(host.owner.activity.target,
                    PrecursorActivity.class);
            intent.putExtra("whichView", 3);
        } else if (host.owner.activity.target.showPwdView) { // 前往设置密码页
            intent = new Intent(host.owner.activity.target,
                    PrecursorActivity.class);
            intent.putExtra("whichView", 4);
        } else { // 开启通话主页
            intent = new Intent(host.owner.activity.target, MainActivity.class);
        }
        host.owner.activity.target.startActivity(intent);
        // Finishing takes the splash off the back stack, so Back never returns to it.
        host.owner.activity.target.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
