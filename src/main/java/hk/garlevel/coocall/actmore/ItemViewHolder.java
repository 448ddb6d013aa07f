/*
 * Holds an image, a title and a description view, so a recycled list row need not look them up
 * again.
 */
package hk.garlevel.coocall.actmore;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的视图容器
 * 
 */
final class ItemViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView descView;
}
