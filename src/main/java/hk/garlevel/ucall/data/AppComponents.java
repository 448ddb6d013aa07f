/*
 * Builds one instance of each data helper from a single Context and hands out those same instances
 * through getters, so callers sharing one AppComponents share the cached settings, account values
 * and call state. CallLogManager is the only helper built without a Context, and its constructor
 * is package-private, so code outside this package cannot create one.
 */
package hk.garlevel.ucall.data;

import android.content.Context;

public final class AppComponents {
	private TelephonyInfo telephonyInfo;
	private AppInfo hostInfo;
	
	private CallSettings settings;
	private CallLogManager callLogManager;
	private AccountStore accountStore;
	private FeatureStore featureStore;
	
	public AppComponents(Context context) {
		telephonyInfo = new TelephonyInfo(context);
		hostInfo = new AppInfo(context);
		
		settings = new CallSettings(context);
		accountStore = new AccountStore(context); 
		callLogManager = new CallLogManager();
		featureStore = new FeatureStore(context);
	}
	
	public final TelephonyInfo getTelephonyInfo() {
		return telephonyInfo;
	}
	
	public final AppInfo getHostInfo() {
		return hostInfo;
	}
	
	public final CallSettings getSettings() {
		return settings;
	}
	
	public final CallLogManager getCallLogManager() {
		return callLogManager;
	}
	
	public final AccountStore getAccountStore() {
		return accountStore;
	}
	
	public final FeatureStore getFeatureStore() {
		return featureStore;
	}
	
}
