package hk.garlevel.coocall;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots and currentPage in step with swipes, but only while the tips drawer is open.
 */
public class MainActivity$MyOnPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  private MainActivity activity;

  public MainActivity$MyOnPageChangeListener(MainActivity paramMainActivity)
  {
    activity = paramMainActivity;
  }

  public void onPageScrollStateChanged(int paramInt)
  {
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public void onPageSelected(int paramInt)
  {
    if (activity.tipsDrawer.isOpened())
    {
      // Ignores positions with no matching dot.
      if ((paramInt < 0) || (paramInt > -1 + activity.dotCount))
        return;
      if (activity.currentPage != paramInt)
      {
        activity.dots[activity.currentPage].setEnabled(true);
        activity.dots[paramInt].setEnabled(false);
        activity.currentPage = paramInt;
        activity.tipsPager.setCurrentItem(paramInt, true);
      }
    }
  }
}
