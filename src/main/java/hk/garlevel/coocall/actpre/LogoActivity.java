/*
 * Splash screen that fades the logo in over one second while it decides the launch state from
 * stored account data. It records needsLogin or noAccount in package-visible fields. A preload
 * task starts only for a saved account that is not logged out, has a matching version code, and
 * has a network connection. When the engine asks for it, the screen also adds a home-screen
 * shortcut.
 */
package hk.garlevel.coocall.actpre;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.helper.Tools;

/**
 * The opening logo screen.
 * 
 */
public class LogoActivity extends Activity {
	private ImageView logoIcon;

	boolean needsLogin = false;  // set when the user has to log in again
	boolean noAccount = false;   // no saved account on this phone
	
	private String savedAccount = "";
	
	ImageView logoAppName;
	TextView logoText1;
	TextView logoText2;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logo);
		logoIcon = (ImageView) this.findViewById(R.id.logoIcon1);
		logoAppName = (ImageView) this.findViewById(R.id.logoAppName);
		logoText1 = (TextView) this.findViewById(R.id.logoText1);
		logoText2 = (TextView) this.findViewById(R.id.logoText2);
		
		
		// use AppInfo to obtain some useful information that has been already
		// accessed.
		AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

		// A non-empty saved phone means an account exists; without one, noAccount is set and no
		// preload starts.
		if (appInfo.getPhone().length() > 0) {
			// Either an explicit logout or a config version code that differs from the app's
			// version code forces a fresh login.
			if (appInfo.isLogout()
					|| appInfo.getConfigVerCode() != appInfo
							.getVerCode()) {
				needsLogin = true;
			} else {
				if (Tools.isNetworkConnected()) {
					(new PreloadTask(LogoActivity.this)).execute(new String[] { "" });
				}
			}
		} else {
			noAccount = true;
		}

		AlphaAnimation aa = new AlphaAnimation(0.2f, 1f);
		aa.setDuration(1000);
		logoIcon.setVisibility(View.VISIBLE);
		logoIcon.setAnimation(aa);
		// setFillAfter keeps the logo at full opacity once the fade from 0.2 to 1 ends.
		aa.setFillAfter(true);

		aa.setAnimationListener(new LogoFadeListener(this));
		
		boolean appear = UCallApplication.getEngine().shouldAddShortcut();
		if (appear) {
			Tools.addShortcut(this, getResources().getString(
					R.string.app_name));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
