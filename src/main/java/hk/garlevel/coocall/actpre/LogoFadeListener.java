package hk.garlevel.coocall.actpre;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * First link of the splash chain. When the previous animation ends, the app name fades in, and the
 * end of that fade starts LogoText1FadeListener.
 */
final class LogoFadeListener implements Animation.AnimationListener {
    final LogoActivity activity;
    LogoFadeListener(LogoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1F);
        alphaAnimation.setDuration(500L);
        this.activity.logoAppName.setAnimation(alphaAnimation);
        this.activity.logoAppName.setVisibility(View.VISIBLE);

        // Fill-after keeps the name at full opacity once the 500 ms fade is done.
        alphaAnimation.setFillAfter(true);
        alphaAnimation
                .setAnimationListener(new LogoText1FadeListener(this));
    }
    @Override
    public void onAnimationRepeat(Animation animation) {     
    }
    @Override
    public void onAnimationStart(Animation animation) {      
    }
}
