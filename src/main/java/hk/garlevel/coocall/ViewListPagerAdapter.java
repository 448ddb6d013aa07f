/*
 * Adapts a fixed list of views to a ViewPager. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key. destroyItem removes it again, and
 * isViewFromObject matches a page to its key by identity. The adapter keeps the list reference it
 * was given and does not copy it.
 */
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
public class ViewListPagerAdapter extends PagerAdapter
{
  private MainActivity activity;

  /**
   * Every element must be a View, because instantiateItem and destroyItem cast each element to
   * View.
   */
  private List views;

  public ViewListPagerAdapter(MainActivity activity, List views)
  {
    this.activity = activity;
    this.views = views;
  }

  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)views.get(position));
  }

  public void finishUpdate(View paramView)
  {
  }

  public int getCount()
  {
    return views.size();
  }

  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)views.get(position));
    return views.get(position);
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
