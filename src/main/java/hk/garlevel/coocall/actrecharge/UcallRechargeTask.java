/*
 * Runs a UCall card recharge off the UI thread. doInBackground sends the order's card number,
 * password, scaled amount and cardChannel through the engine. onPostExecute stores the response's
 * result and desc on the activity, stops the progress ticker, and schedules message 3 so
 * RechargeResultHandler shows the outcome. RechargeConfirmListener starts it for cardType 4, after
 * showRechargingView.
 */
package hk.garlevel.coocall.actrecharge;

import android.os.AsyncTask;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.ChargeResponse;

// UCall卡充值的类
final class UcallRechargeTask extends
        AsyncTask<String, Integer, ChargeResponse> {
    // owner
    private RechargeChildActvity activity;

    UcallRechargeTask(RechargeChildActvity ac) {
        this.activity = ac;
    }

    /**
     * Unlike the prepaid-card request, no card type is sent; the engine call is UCall-specific.
     */
    private ChargeResponse requestUcallRecharge() {
        ChargeResponse chargeResponse = new ChargeResponse(null);
        try {
            // The amount is multiplied by 100, e.g. "30" gives 3000. Any exception leaves the
            // default response: "连接服务器失败，请重试".
            int amount = Integer.parseInt(activity.rechargeOrder
                    .getAmount()) * 100;
            chargeResponse = UCallApplication.getEngine()
                    .requestUcallCharge(activity.rechargeOrder.getCardNum(),
                            activity.rechargeOrder.getCardPwd(), amount,
                            activity.cardChannel);
        } catch (Exception e) {
        }
        return chargeResponse;
    }

    @Override
    protected ChargeResponse doInBackground(String... params) {
        return requestUcallRecharge();
    }

    @Override
    protected void onPostExecute(ChargeResponse result) {
        super.onPostExecute(result);
        // result "success" leads to the centred UCall success text; any other value shows desc as
        // the failure message.
        if (result != null) {
            activity.resultStatus = result.result;
            activity.resultMessage = result.desc;

            // Removing the ticker stops its one-second reposting before the result layout replaces
            // the spinner views.
            if (activity.progressHandler != null
                    && activity.progressTicker != null) {
                activity.progressHandler
                        .removeCallbacks(activity.progressTicker);
            }
            // The one-second delay leaves the spinner visible briefly before the layout changes.
            activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
        }
    }
}
