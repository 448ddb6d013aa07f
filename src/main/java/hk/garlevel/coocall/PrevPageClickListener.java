/*
 * Moves the given pager one page back per click. ViewPager clamps a target below 0, so a click on
 * the first page stays there.
 */
package hk.garlevel.coocall;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {
  private final ViewPager pager;

  private MainActivity activity;

  PrevPageClickListener(MainActivity activity, ViewPager viewPager) {
    this.activity = activity;
    pager = viewPager;
  }

  @Override
  public final void onClick(View v) {
    pager.setCurrentItem(pager.getCurrentItem() - 1);
  }
}
