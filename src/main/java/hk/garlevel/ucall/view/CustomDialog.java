/*
 * Builds a dialog on the custom_dialog layout with the diyDialog style, filling a title, a top
 * image, a message or an inflated content layout, and up to three buttons kept in fixed slots of
 * the button row. Each setter makes its part visible, so the caller picks the parts to show and
 * then calls show. A button press does not close the dialog by itself; the listener must call
 * dismiss.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.coocall.R;

/**
 * The app's dialog: an optional top image and title, a message or a content layout, and buttons
 * in the order positive, neutral, negative. Each button runs its listener, which dismisses the
 * dialog itself.
 */
public class CustomDialog extends Dialog {
	/**
	 * Fixed at construction. setTitle reads it on every call, so a dialog built without a title
	 * keeps the title view hidden.
	 */
	private final boolean showTitle;
	private final TextView titleView;
	private final TextView messageView;
	private final LinearLayout contentLayout;
	private final LinearLayout buttonLayout;

	public CustomDialog(Context context) {
		this(context, true);
	}

	/** showTitle false leaves out the title bar, whatever title is set. */
	public CustomDialog(Context context, boolean showTitle) {
		// setContentView must come before the lookups below, since findViewById finds nothing
		// until a layout is set.
		super(context, R.style.diyDialog);
		this.showTitle = showTitle;
		setContentView(R.layout.custom_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
		buttonLayout = (LinearLayout) findViewById(R.id.dialog_buttons);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the text and goes through setTitle(CharSequence), so the showTitle rule holds
		// for both overloads.
		setTitle(getContext().getText(titleId));
	}

	public void setTopImage(int drawableId) {
		// Looked up on each call instead of being kept in a field like the other views.
		ImageView image = (ImageView) findViewById(R.id.dialog_top_image);
		image.setImageResource(drawableId);
		image.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getString(messageId));
	}

	/** The message view gets the id, so the caller can find it, and the text and gravity. */
	public void setContent(int viewId, String text, int gravity) {
		// After this, a lookup by R.id.dialog_message no longer finds the view, while the
		// messageView field still points to it.
		messageView.setId(viewId);
		messageView.setGravity(gravity);
		setMessage(text);
	}

	/** Puts the layout in place of the message; its views are then found with findViewById. */
	public void setContentLayout(int layoutId) {
		// Inflation attaches to contentLayout, so each call adds its views after the earlier ones
		// rather than replacing them.
		messageView.setVisibility(View.GONE);
		LayoutInflater.from(getContext()).inflate(layoutId, contentLayout, true);
	}

	/** Shows the app's service terms as the message. */
	public void build() {
		setMessage(R.string.serviceTerms);
	}

	private void addButton(int slot, CharSequence text, View.OnClickListener listener) {
		// slot is the child index in the button row: 0 positive, 1 neutral, 2 negative. The layout
		// must hold Buttons at those indices, and the row itself becomes visible with its first
		// button.
		Button button = (Button) buttonLayout.getChildAt(slot);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		addButton(0, text, listener);
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		addButton(0, getContext().getText(textId), listener);
	}

	public void setNeutralButton(int textId, View.OnClickListener listener) {
		addButton(1, getContext().getText(textId), listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		addButton(2, text, listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		addButton(2, getContext().getText(textId), listener);
	}
}
