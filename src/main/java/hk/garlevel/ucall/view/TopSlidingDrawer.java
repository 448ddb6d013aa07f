/*
 * A vertical LinearLayout whose content child slides in from above, using a 300 ms
 * TranslateAnimation on the whole layout. open and close flip opened at once and set moving until
 * onAnimationEnd, which hides the content after a close or tells the listener after an open. Calls
 * made while moving are ignored. Touches pass through handleDrag on both the intercept path and
 * the touch path: a press on a handle view, then a vertical move beyond the touch slop, opens the
 * drawer when the move is downward and closes it when upward.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import hk.garlevel.coocall.R;

/**
 * A drawer that slides down from the top of the screen. Its child R.id.content is hidden while
 * the drawer is closed and the views below it stay in sight as the bar. Dragging one of the handle
 * views down opens the drawer and dragging it up closes it; a tap is left to the handle's own
 * click listener.
 */
public class TopSlidingDrawer extends LinearLayout implements Animation.AnimationListener {
	/**
	 * Empty until setHandleIds is called; with no ids no press counts as on a handle, so dragging
	 * never opens or closes the drawer.
	 */
	private int[] handleIds = new int[0];
	private OnDrawerOpenListener drawerListener;
	private View content;
	private boolean opened = false;
	private boolean moving = false;
	private boolean tracking = false;
	private float downY;
	/**
	 * The platform distance a finger may move before the movement counts as a drag.
	 */
	private final int touchSlop;

	public TopSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(R.id.content);
		// Hidden right after inflation, so the drawer starts closed to match opened being false;
		// the layout must have a child with id content.
		content.setVisibility(View.GONE);
	}

	public void setHandleIds(int[] ids) {
		handleIds = ids;
	}

	public void setOnDrawerListener(OnDrawerOpenListener listener) {
		drawerListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isMoving() {
		return moving;
	}

	public void open() {
		if (opened || moving)
			return;
		opened = true;
		content.setVisibility(View.VISIBLE);
		// Measured by hand because a GONE view has no height yet: width exactly the drawer's
		// width, height unbounded.
		content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Starts shifted up by the content height, e.g. -200 for 200 px, and slides down to 0.
		slide(-content.getMeasuredHeight(), 0);
	}

	public void close() {
		if (!opened || moving)
			return;
		opened = false;
		// Uses the laid-out height, which exists because the content is visible while the drawer
		// is open.
		slide(0, -content.getHeight());
	}

	private void slide(int fromY, int toY) {
		moving = true;
		Animation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setDuration(300);
		animation.setAnimationListener(this);
		startAnimation(animation);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		moving = false;
		if (!opened) {
			// The content stays visible during the closing slide and is hidden only here, so it
			// can be seen moving away.
			content.setVisibility(View.GONE);
		} else if (drawerListener != null) {
			drawerListener.onDrawerOpened();
		}
	}

	private boolean isOnHandle(MotionEvent event) {
		int[] location = new int[2];
		for (int id : handleIds) {
			View handle = findViewById(id);
			if (handle != null && handle.isShown()) {
				handle.getLocationOnScreen(location);
				// Compares raw screen coordinates, so a handle can sit anywhere inside the drawer;
				// handles that are not shown are skipped.
				if (event.getRawX() >= location[0] && event.getRawX() < location[0] + handle.getWidth()
						&& event.getRawY() >= location[1] && event.getRawY() < location[1] + handle.getHeight())
					return true;
			}
		}
		return false;
	}

	/** True when the event turns a press on a handle into a drag, which opens or closes the drawer. */
	private boolean handleDrag(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tracking = isOnHandle(event);
			// The down position is kept even off a handle; tracking decides whether later moves
			// count.
			downY = event.getY();
		} else if (tracking && event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getY() - downY) > touchSlop) {
			// With a slop of 16 px, a move of 20 px down opens the drawer. Clearing tracking makes
			// one gesture act only once.
			tracking = false;
			if (event.getY() > downY)
				open();
			else
				close();
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returns true only on the move that starts a drag, taking the rest of the gesture from
		// the children; a tap is never intercepted, so it reaches the handle's click listener.
		return handleDrag(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleDrag(event);
		// Always consumes the event, so the drawer keeps receiving the rest of any gesture that
		// reaches it.
		return true;
	}
}
