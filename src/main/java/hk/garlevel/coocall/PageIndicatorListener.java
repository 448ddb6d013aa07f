/*
 * Each time a page is selected, updates a page counter and the previous and next buttons. The text
 * shows the page number, counting from 1, over pageCount, with the current number colored. The
 * buttons hide at either end. Scroll callbacks are ignored. pageCount is fixed at construction, so
 * it has to match the pager's page count for the text and buttons to be right.
 */
package hk.garlevel.coocall;

import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
  private final int pageCount;

  private final TextView indicatorText;

  private final ImageButton prevButton;

  private final ImageButton nextButton;

  private MainActivity activity;

  PageIndicatorListener(MainActivity activity, int pageCount, TextView indicatorText, ImageButton prevButton,
      ImageButton nextButton) {
    this.activity = activity;
    this.pageCount = pageCount;
    this.indicatorText = indicatorText;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int position) {
    // Position counts from 0 and the text adds one, so position 0 of 5 reads "1/5".
    SpannableStringBuilder builder = new SpannableStringBuilder((position + 1) + "/" + pageCount);
    ForegroundColorSpan span = new ForegroundColorSpan(
        activity.getResources().getColor(R.color.textHighLight));
    // The current page number is colored: "12/15" highlights the "12".
    builder.setSpan(span, 0, String.valueOf(position + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    indicatorText.setText(builder);
    // The first page hides only the previous button and the last page only the next. Every page
    // between them shows both.
    if (position == 0) {
      prevButton.setVisibility(View.INVISIBLE);
      nextButton.setVisibility(View.VISIBLE);
    } else if (position == pageCount - 1) {
      nextButton.setVisibility(View.INVISIBLE);
      prevButton.setVisibility(View.VISIBLE);
    } else {
      prevButton.setVisibility(View.VISIBLE);
      nextButton.setVisibility(View.VISIBLE);
    }
  }
}
