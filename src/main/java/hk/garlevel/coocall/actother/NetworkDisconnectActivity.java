/*
 * Shows the network_disconnect layout and hands btn_network_set a NetworkSetListener holding this
 * activity, so that click can also finish it.
 */
package hk.garlevel.coocall.actother;

import android.app.Activity;
import android.os.Bundle;

import hk.garlevel.coocall.R;

/**
 * Tells the user there is no network; its button opens the wireless settings.
 */
public class NetworkDisconnectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_disconnect);
		findViewById(R.id.btn_network_set).setOnClickListener(new NetworkSetListener(this));
	}
}
