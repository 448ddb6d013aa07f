/*
 * Base activity that caches the engine settings in onCreate. On resume it hides the floating
 * window when the dial icon setting is on, and if an earlier stop left
 * CallLogManager.defaultEnabled set, it clears that flag and, when online and logged in, starts
 * BackgroundLoadTask. On stop, when the app is no longer in front, it shows the floating window
 * and sets the flag.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.CallSettings;
import hk.garlevel.ucall.helper.Tools;

public class UCallActivity extends Activity {

    protected View contentView;
    public CallSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = UCallApplication.getEngine().getSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果显示挂机图标, 则隐藏悬浮窗
        if (UCallApplication.getEngine().getSettings().getDialIcon())
            UCallApplication.getEngine().setFloatWindowVisible(false);

        // 尝试加载通话记录
        if (CallLogManager.defaultEnabled) {
            // The flag is cleared before the network and login checks, so at most one load is
            // tried per return to the app, even when it is offline.
            CallLogManager.defaultEnabled = false;
            if (Tools.isNetworkConnected()) {
                if (UCallApplication.getEngine().checkLogin(false))
                    new BackgroundLoadTask(this).execute("");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 如果显示挂机图标且组件不在前台, 则显示悬浮窗
        boolean onFront = Tools.isAppInForeground(UCallActivity.this);
        if (UCallApplication.getEngine().getSettings().getDialIcon() && !onFront)
            UCallApplication.getEngine().setFloatWindowVisible(true);

        // 尝试加载通话记录
        if (!onFront) {
            CallLogManager.defaultEnabled = true;
        }
    }
}
