/*
 * Plain holder of package-visible references to one call log row's image views, layouts and text
 * views. It has no behavior of its own.
 */
package hk.garlevel.coocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CallLogViewHolder {
    ImageView avatarView;
    View rootView;
    LinearLayout leftPanel;
    LinearLayout rightPanel;
    RelativeLayout rowLayout;
    TextView nameView;
    TextView numberView;
    TextView timeView;
    TextView durationView;
    ImageView typeIcon;
}
