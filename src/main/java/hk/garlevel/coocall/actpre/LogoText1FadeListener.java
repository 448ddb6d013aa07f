/*
 * Built by LogoFadeListener, whose activity field gives access to logoText1. The next listener
 * keeps this object as its owner, so the chain grows one owner link per step.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Second link of the splash chain. It fades logoText1 in from 20% to full opacity over 500 ms,
 * then hands off to LogoText2FadeListener, which reaches the activity through this owner.
 */
final class LogoText1FadeListener implements Animation.AnimationListener {
    final LogoFadeListener owner;

    LogoText1FadeListener(LogoFadeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1F);
        alphaAnimation.setDuration(500L);
        this.owner.activity.logoText1.setAnimation(alphaAnimation);
        this.owner.activity.logoText1.setVisibility(View.VISIBLE);

        // Fill-after keeps logoText1 fully opaque once its fade ends, instead of snapping back.
        alphaAnimation.setFillAfter(true);
        // The listener is attached after setAnimation but in the same UI-thread callback, before
        // the fade can run, so its end still reaches LogoText2FadeListener.
        alphaAnimation
                .setAnimationListener(new LogoText2FadeListener(
                        this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
