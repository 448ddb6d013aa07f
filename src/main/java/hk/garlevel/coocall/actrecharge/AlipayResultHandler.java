/*
 * Receives the Alipay pay result on the main thread as message 1, with the result text in obj. It
 * closes the progress dialog and reads the status code from the text. It then stores "success", or
 * "failed" with a message, on the activity, and asks RechargeResultHandler to show the result
 * page. Other message codes pass through untouched.
 */
package hk.garlevel.coocall.actrecharge;

import android.os.Handler;
import android.os.Message;

/**
 * 支付宝处理器，用于处理交易的结果
 */
final class AlipayResultHandler extends Handler {

    // owner
    private RechargeChildActvity activity;

    AlipayResultHandler(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            String ret = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    activity.dismissProgressDialog();
                    int resultStatusStart = ret.indexOf("resultStatus=");
                    int resultStatusEnd = ret.indexOf(";memo=");
                    // Skips one character after "resultStatus=" and drops one before ";memo=". For
                    // example, "resultStatus={9000};memo={}" yields "9000".
                    String resultStatus = ret.substring(resultStatusStart
                            + "resultStatus=".length() + 1, resultStatusEnd - 1);
                    // Only 9000 counts as success. Any other code, or text that cannot be parsed,
                    // lands in the failure branch or the catch.
                    if (Integer.parseInt(resultStatus) == 9000) {
                        // 交易成功
                        activity.resultStatus = "success";
                    } else {
                        activity.resultStatus = "failed";
                        activity.resultMessage = "充值未完成";
                    }
                    // Message 3 makes RechargeResultHandler switch to the result page one second
                    // later.
                    activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            String logInfo = "mAlipayHandler--Exception:" + e.getMessage();

        }
    }
}
