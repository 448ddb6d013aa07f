/*
 * Runs a prepaid-card recharge off the UI thread. doInBackground sends the order's card number,
 * password, scaled amount, card type and cardChannel through the engine. onPostExecute copies the
 * response's result and desc into the activity, stops the progress ticker, and schedules message 3
 * to show the result page. RechargeConfirmListener starts it after showRechargingView, so
 * rechargeOrder and progressHandler are already set.
 */
package hk.garlevel.coocall.actrecharge;

import android.os.AsyncTask;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.BasicResp;

/**
 * 后台充值操作的asyncTask
 */
final class CardRechargeTask extends AsyncTask<String, Integer, BasicResp> {

    // owner
    private RechargeChildActvity activity;

    CardRechargeTask(RechargeChildActvity ac) {
        this.activity = ac;
    }

    /**
     * Reads rechargeOrder, which RechargeConfirmListener builds before executing this task.
     */
    private BasicResp requestCardRecharge() {
        BasicResp chargeResponse = new BasicResp(null);
        try {
            // The amount is multiplied by 100, e.g. "50" gives 5000. A non-numeric amount or a
            // failed request leaves the default response: "连接服务器失败，请重试".
            int amount = Integer
                    .parseInt(activity.rechargeOrder
                            .getAmount()) * 100;
            chargeResponse = UCallApplication.getEngine()
                    .requestCardCharge(
                            activity.rechargeOrder.getCardNum(),
                            activity.rechargeOrder.getCardPwd(),
                            amount,
                            activity.rechargeOrder.getCardType(),
                            activity.cardChannel);
        } catch (Exception e) {
        }
        return chargeResponse;
    }

    @Override
    protected BasicResp doInBackground(String... params) {
        return requestCardRecharge();
    }

    @Override
    protected void onPostExecute(BasicResp result) {
        super.onPostExecute(result);
        // The result fields drive RechargeResultHandler: a result of "success" shows the success
        // panel, and anything else shows desc as the failure text.
        if (result != null) {
            activity.resultStatus = result.result;
            activity.resultMessage = result.desc;
            // Removing the ticker freezes the spinner before the layout is replaced. Without this,
            // the ticker keeps reposting itself every second.
            if (activity.progressHandler != null
                    && activity.progressTicker != null) {
                activity.progressHandler
                        .removeCallbacks(activity.progressTicker);
            }
            // Message 3 is handled by RechargeResultHandler on the UI thread after a one-second
            // delay.
            activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
        }
    }
}
