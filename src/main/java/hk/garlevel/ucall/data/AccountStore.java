/*
 * Keeps the account figures from the "AccountInfo" preferences file in fields, read once in the
 * constructor, so every getter reads memory and never touches storage. setCbMoney and saveAccount
 * each set the field first and then commit the same value under the same key, which keeps memory
 * and file in step.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountStore {
	private Context context;
	private SharedPreferences prefs;
	private int level;
	private int points;
	private int cbMoney;
	private int notActiveMoney;
	private int vipLevel = 0;
	private long updateTime = 0L;
	
	public AccountStore(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
		// Each key missing from the file reads as 0, so a fresh install reports all zeros.
		this.level = this.prefs.getInt("dengji", 0);
		this.points = this.prefs.getInt("jifen", 0);
		this.cbMoney = this.prefs.getInt("cbmoney", 0);
		this.notActiveMoney = this.prefs.getInt("notactivemoney", 0);
		this.vipLevel = this.prefs.getInt("vip", 0);
		// The field's own initial 0L is the default here; field initializers run before the
		// constructor body, so it is already set.
		this.updateTime = this.prefs.getLong("updateTime", this.updateTime);
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	public final void setCbMoney(final int cbMoney) {
		this.cbMoney = cbMoney;
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putInt("cbmoney", this.cbMoney);
		edit.commit();
	}
	
	public final int getPoints() {
		return this.points;
	}
	
	public final int getCbMoney() {
		return this.cbMoney;
	}
	
	public final int getNotActiveMoney() {
		return this.notActiveMoney;
	}
	
	public final int getVip() {
		return this.vipLevel;
	}
	
	public final long getUpdateTime() {
		return this.updateTime;
	}
	
	/**
	 * All six values go through one editor and one commit. The parameter order differs from the
	 * field order: cbMoney comes first, level third and points fourth.
	 */
	public final void saveAccount(final int cbMoney, final int notActiveMoney, final int level, final int points, final int vipLevel, final long updateTime) {
		this.level = level;
		this.points = points;
		this.cbMoney = cbMoney;
		this.notActiveMoney = notActiveMoney;
		this.vipLevel = vipLevel;
		this.updateTime = updateTime;
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putInt("dengji", this.level);
		edit.putInt("jifen", this.points);
		edit.putInt("cbmoney", this.cbMoney);
		edit.putInt("notactivemoney", this.notActiveMoney);
		edit.putInt("vip", this.vipLevel);
		edit.putLong("updateTime", this.updateTime);
		edit.commit();
	}
}
