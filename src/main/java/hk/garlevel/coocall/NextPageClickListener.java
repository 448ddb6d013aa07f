/*
 * Moves the given pager one page forward per click. ViewPager clamps a target past the last page,
 * so a click there does not move past the end.
 */
package hk.garlevel.coocall;

import android.support.v4.view.ViewPager;
import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
  private final ViewPager pager;

  private MainActivity activity;

  NextPageClickListener(MainActivity activity, ViewPager viewPager) {
    this.activity = activity;
    pager = viewPager;
  }

  @Override
  public final void onClick(View v) {
    pager.setCurrentItem(pager.getCurrentItem() + 1);
  }
}
