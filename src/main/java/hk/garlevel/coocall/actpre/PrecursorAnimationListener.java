package hk.garlevel.coocall.actpre;

import android.content.Intent;
import android.view.animation.Animation;

import hk.garlevel.coocall.MainActivity;
import hk.garlevel.coocall.UCallApplication;

// 启动动画结束后的页面跳转处理
final class PrecursorAnimationListener implements Animation.AnimationListener {
    // owner
    private LogoText2FadeListener host;

    PrecursorAnimationListener(LogoText2FadeListener owner) {
        this.host = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Startup is marked finished before leaving the splash, whichever page comes next.
        UCallApplication.getEngine().getFeatureStore().onStartupFinished();
        Intent intent = null;
        // A needed login wins over registration. Only when neither flag is set does the main
        // call page open. The "whichView" extra is 3 for login and 4 for registration.
        if (host.owner.owner.activity.needsLogin) { // 前往登录页
            intent = new Intent(host.owner.owner.activity,
                    PrecursorActivity.class);
            intent.putExtra("whichView", 3);
        } else if (host.owner.owner.activity.noAccount) { // 前往注册页
            intent = new Intent(host.owner.owner.activity,
                    PrecursorActivity.class);
            intent.putExtra("whichView", 4);
        } else { // 开启通话主页
            intent = new Intent(host.owner.owner.activity, MainActivity.class);
        }
        host.owner.owner.activity.startActivity(intent);
        // Finishing takes the splash off the back stack, so Back never returns to it.
        host.owner.owner.activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
