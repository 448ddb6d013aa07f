/*
 * Reads "verurl", "verdesc" and "hasNew" from the intent. downloadUrl stays in a package field for
 * VersionDialogClickListener, the one listener all three buttons share. "hasNew" defaults to
 * false, so an intent without it shows only cancel and neutral.
 */
package hk.garlevel.coocall.actother;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hk.garlevel.coocall.R;

/**
 * Offers the new version: its description, and a button that downloads it from the extra
 * "verurl".
 */
public class VersionDialogActivity extends Activity
{
    String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_dialog);
        downloadUrl = getIntent().getStringExtra("verurl");
        ((TextView) findViewById(R.id.tvVerDesc)).setText(getIntent().getStringExtra("verdesc"));

        VersionDialogClickListener listener = new VersionDialogClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_neutral).setOnClickListener(listener);
        if (!getIntent().getBooleanExtra("hasNew", false))
            findViewById(R.id.btn_ok).setVisibility(View.GONE);
    }
}
