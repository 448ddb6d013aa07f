/*
 * Plain field holder for one list row's child views: icon, name, number, area and time. It also
 * holds an action panel with call, SMS, contact and delete areas.
 */
package hk.garlevel.coocall;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ListItemViewHolder {
  RelativeLayout rootLayout;

  ImageView iconImage;

  TextView nameText;

  TextView numberText;

  TextView areaText;

  TextView timeText;

  LinearLayout actionLayout;

  LinearLayout callLayout;

  LinearLayout smsLayout;

  LinearLayout contactLayout;

  LinearLayout deleteLayout;
}
