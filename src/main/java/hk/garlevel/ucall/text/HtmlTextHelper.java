/*
 * Turns plain notice text into HTML line breaks and shows HTML in a TextView with tappable links;
 * format is meant to run first on text with newlines, then setHtmlText displays the result.
 */
package hk.garlevel.ucall.text;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows the HTML of a system notice in a TextView, with its links clickable.
 */
public final class HtmlTextHelper {

	/** The notice text as HTML: its line breaks become &lt;br&gt;. */
	public static String format(String content) {
		// CRLF is replaced before LF so a pair becomes one break, e.g. "a\r\nb" gives "a<br>b",
		// not a stray carriage return.
		return content == null ? "" : content.replace("\r\n", "<br>").replace("\n", "<br>");
	}

	public static void setHtmlText(String html, TextView textView, int linkColor, int textColor) {
		textView.setText(Html.fromHtml(html));
		textView.setTextColor(textColor);
		textView.setLinkTextColor(linkColor);
		// Without LinkMovementMethod the links from fromHtml would be drawn but would not respond
		// to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
