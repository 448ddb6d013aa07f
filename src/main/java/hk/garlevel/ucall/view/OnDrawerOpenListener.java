/*
 * Callback that TopSlidingDrawer runs when its opening animation ends.
 */
package hk.garlevel.ucall.view;

/**
 * Told when a TopSlidingDrawer has finished opening.
 */
public interface OnDrawerOpenListener {
	void onDrawerOpened();
}
