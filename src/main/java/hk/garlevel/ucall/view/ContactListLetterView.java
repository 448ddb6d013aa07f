/*
 * Draws a vertical strip of index entries and reports which entry a finger is over. Touch events
 * map the y coordinate to a cell index, and the listener hears about each change of cell while
 * pressed. onDraw paints the strip gray while pressed and highlights the selected entry. Lifting
 * or cancelling the touch clears both the press and the selection.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ContactListLetterView extends View {

	private String[] letters = { "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", };
	private LetterListener letterListener;
	/**
	 * -1 means no entry is highlighted. This is the state after every lift or cancel.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private boolean pressed = false;

	public ContactListLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactListLetterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setLetterListener(LetterListener letterListener) {
		this.letterListener = letterListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final int oldSelected = selectedIndex;
		final float y = event.getY();

		final int h = getHeight();
		// singleHeight uses integer division, and the leftover pixels are split above and below
		// the cells. For example, with h=550 and 27 entries, singleHeight=20 and the offset is 5.
		// A touch at y=47 then maps to (47-5)/20 = 2.
		final int singleHeight = h / letters.length;
		final int yNum = (int) (y - (h - letters.length * singleHeight) / 2) / singleHeight;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				// The listener is notified only when the cell changes, so sliding within one cell
				// fires once. Without a listener, no selection is made.
				if (oldSelected != yNum && letterListener != null) {
					// Indices outside 0 to letters.length-1 are ignored, leaving the previous
					// selection in place.
					if (yNum >= 0 && yNum < letters.length) {
						letterListener.onLetterSelected(letters[yNum]);
						selectedIndex = yNum;
						invalidate();
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (oldSelected != yNum && letterListener != null) {
					if (yNum >= 0 && yNum < letters.length) {
						letterListener.onLetterSelected(letters[yNum]);
						selectedIndex = yNum;
						invalidate();
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL: // a parent took the gesture: released as on a lift
			case MotionEvent.ACTION_UP:
				pressed = false;
				selectedIndex = -1;
				invalidate();
				break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.GRAY);
		}
		final float widthCenter = getWidth();
		final float heightCenter = getHeight();
		float tHeightCenter = heightCenter;
		int fontSize = 12;
		float ox = 0;
		int textSize = fontSize;
		// Text size depends on height: 800 or more gives 12, 500 to 799 gives 16, 300 to 499 gives
		// 12 with a -2 shift, and below 300 gives 7 with a 1.5 shift.
		if (tHeightCenter < 800) {
			textSize = 16;
		}
		if (tHeightCenter < 500) {
			ox = -2;
			textSize = fontSize;
		}
		if (tHeightCenter < 300) {
			ox = (float) 1.5;
			textSize = 7;
		}
		final float singleHeight = tHeightCenter / letters.length;
		// Float division lets the cells fill the whole height, so startY is about zero and yPos is
		// the baseline at the bottom of cell i.
		final float startY = (tHeightCenter - singleHeight * letters.length) / 2;

		Typeface font = Typeface.create("", Typeface.NORMAL);
		paint.setTypeface(font);
		for (int i = 0; i < letters.length; i++) {
			float xPos = (widthCenter - paint.measureText(letters[i])) / 2;
			float yPos = singleHeight * (i + 1) + startY;

			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.rgb(67, 113, 173));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setFakeBoldText(true);
			}
			xPos += ox;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears the highlight colour, bold and size, so the next entry starts from
			// plain settings.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
