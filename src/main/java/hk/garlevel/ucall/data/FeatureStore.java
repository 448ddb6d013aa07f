/*
 * Wraps the "FeatureInfo" preferences: a flag marking that a start ran to its end, and a
 * '|'-joined list of captcha request times. That list is pruned to the last 24 hours whenever it
 * is read or written, so canRequest and recordRequest share one rolling window.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across starts ("FeatureInfo"): whether a start has run to its end, and the times of
 * the captcha requests, which are limited to CAPTCHA_LIMIT a day for every purpose together.
 */
public final class FeatureStore {
	public static final int CAPTCHA_LIMIT = 5;
	private static final long DAY = 24L * 60 * 60 * 1000;
	private SharedPreferences prefs;

	public FeatureStore(Context context) {
		this.prefs = context.getSharedPreferences("FeatureInfo", Context.MODE_PRIVATE);
	}

	public final boolean isStartupFinished() {
		return this.prefs.getBoolean("startupFinished", false);
	}

	public final void onStartupFinished() {
		// commit writes synchronously, so the flag is stored before the call returns.
		this.prefs.edit().putBoolean("startupFinished", true).commit();
	}

	/** The request times of the last 24 hours, '|'-joined. */
	private String recentRequests(long now) {
		StringBuilder sb = new StringBuilder();
		for (String t : this.prefs.getString("captchaTimes", "").split("\\|")) {
			// Empty pieces from splitting an empty string are skipped; with requests made 2 h and
			// 30 h ago, only the first is kept.
			if (t.length() > 0 && now - Long.parseLong(t) < DAY)
				sb.append(sb.length() > 0 ? "|" : "").append(t);
		}
		return sb.toString();
	}

	/** True while fewer than CAPTCHA_LIMIT captchas were requested in the last 24 hours. */
	public final boolean canRequest() {
		String recent = recentRequests(System.currentTimeMillis());
		return recent.length() == 0 || recent.split("\\|").length < CAPTCHA_LIMIT;
	}

	/** Counts one captcha request, made now. */
	public final void recordRequest() {
		long now = System.currentTimeMillis();
		String recent = recentRequests(now);
		this.prefs.edit().putString("captchaTimes", recent + (recent.length() > 0 ? "|" : "") + now).commit();
	}
}
