package hk.garlevel.coocall;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves prebuilt views as pages: the tips of the drawer or the pages of the notice dialog. Each
 * page object is the view itself.
 */
public class MainActivity$MyPagerAdapter extends PagerAdapter
{
  private MainActivity activity;

  private List views;

  public MainActivity$MyPagerAdapter(MainActivity paramMainActivity, List paramList)
  {
    activity = paramMainActivity;
    views = paramList;
  }

  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)views.get(paramInt));
  }

  public void finishUpdate(View paramView)
  {
  }

  public int getCount()
  {
    return views.size();
  }

  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)views.get(paramInt));
    return views.get(paramInt);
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
