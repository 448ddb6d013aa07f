/*
 * Has no behaviour: its package-visible fields are set and read directly by the code that binds
 * contact rows.
 */
package hk.garlevel.coocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one contact row so they are looked up only once.
 */
final class ContactViewHolder {
    View dividerLine;
    RelativeLayout rootLayout;
    ImageView avatarImage;
    TextView letterText;
    TextView nameText;
    TextView numberText;
    TextView areaText;
    ImageView callImage;
    LinearLayout otherLayout;
    LinearLayout callLayout;
}
