package hk.garlevel.coocall;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Serves the prebuilt views in tipViews as pages. Each page object is the view itself.
 */
public class MainActivity$MyPagerAdapter extends PagerAdapter
{
  private MainActivity activity;

  public MainActivity$MyPagerAdapter(MainActivity paramMainActivity)
  {
    activity = paramMainActivity;
  }

  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)activity.tipViews.get(paramInt));
  }

  public void finishUpdate(View paramView)
  {
  }

  public int getCount()
  {
    return activity.tipViews.size();
  }

  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)activity.tipViews.get(paramInt));
    return activity.tipViews.get(paramInt);
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Identity match works because instantiateItem returns the view it added.
    return paramView == paramObject;
  }

  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  /**
   * Returns no saved state, so nothing is restored.
   */
  public Parcelable saveState()
  {
    return null;
  }

  public void startUpdate(View paramView)
  {
  }
}
