/*
 * Built by LogoText1FadeListener, this step reaches the activity through owner.owner.activity, so
 * each link must keep its owner field. It runs the same 0.2-to-1, 500 ms fade as the step before,
 * this time on logoText2. When it ends, a PrecursorAnimationListener takes over with this object
 * as its owner.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Third link of the splash chain. It fades in logoText2, then passes itself to
 * PrecursorAnimationListener, reaching the activity through two owner links.
 */
final class LogoText2FadeListener implements
        Animation.AnimationListener {
    final LogoText1FadeListener owner;

    LogoText2FadeListener(LogoText1FadeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1F);
        alphaAnimation.setDuration(500L);
        // setAnimation only attaches the fade; it starts when the now-visible view is next drawn.
        this.owner.owner.activity.logoText2.setAnimation(alphaAnimation);
        this.owner.owner.activity.logoText2.setVisibility(View.VISIBLE);

        // Fill-after holds logoText2 at full opacity after its 500 ms fade.
        alphaAnimation.setFillAfter(true);
        alphaAnimation
                .setAnimationListener(new PrecursorAnimationListener(
                        this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
