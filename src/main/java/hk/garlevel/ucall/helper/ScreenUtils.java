/*
 * Reads the default display's metrics of an activity to turn a fraction into a pixel width or
 * height, and hides the soft keyboard of an edit field. Each size call reads the metrics again, so
 * a call made after a rotation sees the new size.
 */
package hk.garlevel.ucall.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen sizes in pixels and the soft keyboard.
 */
public final class ScreenUtils {

    /**
     * Fills a new DisplayMetrics from the activity's default display; both size helpers call it
     * every time.
     */
    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** The given share of the screen width, e.g. 0.2 of 1080 px gives 216. */
    public static int widthPercent(Activity activity, double percent) {
        // The cast truncates toward zero: 0.33 of 1080 is 356.4, which gives 356.
        return (int) (metrics(activity).widthPixels * percent);
    }

    /** The given share of the screen height. */
    public static int heightPercent(Activity activity, double percent) {
        return (int) (metrics(activity).heightPixels * percent);
    }

    public static void hideKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the input method shown for the field's window; flags 0 asks for no special hiding
        // rule.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
