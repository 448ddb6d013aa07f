/*
 * Wraps the "UCallInfo" preferences. Only version and verCode are read once, from the
 * PackageManager, when the object is built. Every other getter reads its preference on each call,
 * and every setter commits at once, so the next get sees the new value. saveAccount is the one
 * write covering several fields; it also clears the logout flag and records configVerCode.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * The app's own identity (soft id, version) and the stored account: U-number, phone, sign key,
 * registration date, logout flag, the version info the server last gave and the service phone.
 * Values are cached from the "UCallInfo" file at construction and written through at once.
 */
public final class AppInfo {
	private SharedPreferences prefs;
	private String version = "";
	private int verCode = 0;

	public AppInfo(Context context) {
		this.prefs = context.getSharedPreferences("UCallInfo", Context.MODE_PRIVATE);
		// If the package lookup fails, version stays "" and verCode 0, and saveAccount would then
		// store 0 as configVerCode.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			this.version = info.versionName;
			this.verCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getSoft() {
		// A constant soft id, sent as "soft" in the request packets.
		return "coocall";
	}

	public final String getVersion() {
		return this.version;
	}

	public final int getVerCode() {
		return this.verCode;
	}

	public final String getUnumber() {
		// String getters return "" and number getters 0 when their key has never been stored.
		return this.prefs.getString("unumber", "");
	}

	/** The account's phone; "" when no account is stored. */
	public final String getPhone() {
		return this.prefs.getString("tel", "");
	}

	/** The password, which signs the account's requests. */
	public final String getSignKey() {
		return this.prefs.getString("password", "");
	}

	public final String getFirstRegDate() {
		return this.prefs.getString("regdate", "");
	}

	/** The version code of the app that stored the account. */
	public final int getConfigVerCode() {
		return this.prefs.getInt("configVerCode", 0);
	}

	public final boolean isLogout() {
		return this.prefs.getBoolean("logout", false);
	}

	public final void setLogout(boolean logout) {
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in the other setters.
		this.prefs.edit().putBoolean("logout", logout).commit();
	}

	/**
	 * Stores a signed-in account: empty values keep what is stored. It clears the logout flag and
	 * records this app's version code.
	 */
	public final void saveAccount(String unumber, String tel, String password, String regdate) {
		SharedPreferences.Editor edit = this.prefs.edit();
		// Each field is written only if non-empty. For example, saveAccount(null, "x", "", null)
		// changes only tel, plus the logout flag and configVerCode.
		if (unumber != null && unumber.length() > 0)
			edit.putString("unumber", unumber);
		if (tel != null && tel.length() > 0)
			edit.putString("tel", tel);
		if (password != null && password.length() > 0)
			edit.putString("password", password);
		if (regdate != null && regdate.length() > 0)
			edit.putString("regdate", regdate);
		edit.putBoolean("logout", false);
		edit.putInt("configVerCode", this.verCode);
		edit.commit();
	}

	public final String getServicePhone() {
		return this.prefs.getString("servicetel", "");
	}

	public final void setServicePhone(String tel) {
		this.prefs.edit().putString("servicetel", tel).commit();
	}

	/** 1 when the server asks for the update to be shown again. */
	public final int getUpdateFlag() {
		return this.prefs.getInt("verstate", 0);
	}

	public final void setVerState(int state) {
		this.prefs.edit().putInt("verstate", state).commit();
	}

	public final String getVersionUrl() {
		return this.prefs.getString("verurl", "");
	}

	public final void setVerUrl(String url) {
		// A null url or description is stored as "", the same value the getter gives when nothing
		// is stored.
		this.prefs.edit().putString("verurl", url == null ? "" : url).commit();
	}

	public final String getVersionDesc() {
		return this.prefs.getString("verdesc", "");
	}

	public final void setVerDesc(String desc) {
		this.prefs.edit().putString("verdesc", desc == null ? "" : desc).commit();
	}

	public final long getLastNoticeTime() {
		return this.prefs.getLong("lastNoticeTime", 0L);
	}

	public final void setLastNoticeTime(long time) {
		this.prefs.edit().putLong("lastNoticeTime", time).commit();
	}
}
