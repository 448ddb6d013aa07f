/*
 * Listens for package-replaced broadcasts while a recharge runs. When the replaced package's data
 * string contains "alipay", it sends message 100 to the activity's progressHandler, so
 * RechargeStartHandler starts the payment again with the stored pay info.
 */
package hk.garlevel.coocall.actrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * alipay安装包替换的广播接收器
 */
final class AlipayInstallReceiver extends BroadcastReceiver {

    // owner
    private RechargeChildActvity activity;

    AlipayInstallReceiver(RechargeChildActvity ac) {
        this.activity = ac;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        // With the "package" data scheme, the data string is a package URI. A null string, or one
        // without "alipay", is ignored.
        if (packageName != null && packageName.indexOf("alipay") >= 0) {
            if (activity.progressHandler != null) {
                activity.progressHandler.sendEmptyMessage(100);
            }
        }
    }
}
