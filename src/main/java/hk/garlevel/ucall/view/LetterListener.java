/*
 * Callback interface that passes the letter under the finger on the letter index view.
 */
package hk.garlevel.ucall.view;

/**
 * Told which letter of ContactListLetterView the finger is on.
 */
public interface LetterListener {
	void onLetterSelected(String letter);
}
