/*
 * Only onPageSelected acts: it re-enables the dot of the old currentPage, disables the dot of the
 * new position, marking it as current, and stores the position. Swipes while the drawer is closed
 * leave the dots and currentPage unchanged.
 */
package hk.garlevel.coocall;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots and currentPage in step with swipes, but only while the tips drawer is open.
 */
public class TipPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  private MainActivity activity;

  public TipPageChangeListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int paramInt)
  {
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public void onPageSelected(int position)
  {
    if (activity.tipsDrawer.isOpened())
    {
      // Ignores positions with no matching dot.
      if ((position < 0) || (position > -1 + activity.dotCount))
        return;
      if (activity.currentPage != position)
      {
        activity.dots[activity.currentPage].setEnabled(true);
        activity.dots[position].setEnabled(false);
        activity.currentPage = position;
        activity.tipsPager.setCurrentItem(position, true);
      }
    }
  }
}
