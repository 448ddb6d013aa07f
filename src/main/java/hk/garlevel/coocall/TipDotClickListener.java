/*
 * Casts the dot's tag to Integer, so every dot needs an Integer tag, and passes that page with
 * true to MainActivity.selectTipPage.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * A tap on a page dot of the tips drawer shows that page; the dot's tag is its page.
 */
final class TipDotClickListener implements View.OnClickListener {
    private MainActivity activity;

    TipDotClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.selectTipPage(activity, (Integer) v.getTag(), true);
    }
}
