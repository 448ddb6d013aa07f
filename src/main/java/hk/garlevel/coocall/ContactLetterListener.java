/*
 * Handles a pick on the side letter bar: the contact list scrolls to the first row of that letter,
 * the popup shows the letter and ContactHideRunnable is scheduled to hide the popup again.
 */
package hk.garlevel.coocall;

import android.view.View;

import hk.garlevel.ucall.view.LetterListener;

final class ContactLetterListener implements LetterListener {
  private ContactActivity activity;

  ContactLetterListener(ContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLetterSelected(String letter) {
    // Letters with no entry in letterIndex are ignored.
    if (activity.letterIndex.get(letter) != null) {
      // Unboxing the map value cannot throw here because the check above ruled out null.
      int position = activity.letterIndex.get(letter);
      activity.listView.setSelection(position);
      // letters is indexed by list position, not by letter.
      activity.letterText.setText(activity.letters[position]);
      activity.letterPopup.setVisibility(View.VISIBLE);
      // Removing the pending callback first restarts the 1 second delay on every selection.
      ContactActivity.handler.removeCallbacks(activity.letterHideTask);
      ContactActivity.handler.postDelayed(activity.letterHideTask, 1000);
    }
  }
}
