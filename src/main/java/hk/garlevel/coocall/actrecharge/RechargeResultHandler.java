/*
 * Shows the outcome page when message 3 arrives. CardRechargeTask, UcallRechargeTask and
 * AlipayResultHandler each send it one second after storing resultStatus and resultMessage on the
 * activity. It swaps in the recharge_result layout and sets pageState to 3, so back leaves the
 * activity. It then shows either the success or the failure panel and wires the matching button.
 * Other message codes are ignored.
 */
package hk.garlevel.coocall.actrecharge;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.coocall.R;

/**
 * 充值结果的处理器,用于显示充值的结果
 */
final class RechargeResultHandler extends Handler {

    // owner
    private RechargeChildActvity activity;

    RechargeResultHandler(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // The views are looked up again after setContentView, because the earlier layout's
                // views are gone.
                activity.setContentView(R.layout.recharge_result);
                activity.pageState = 3;
                LinearLayout linFail = (LinearLayout) activity
                        .findViewById(R.id.linfail);
                LinearLayout linsuc = (LinearLayout) activity
                        .findViewById(R.id.linsuc);
                TextView tvFail = (TextView) activity
                        .findViewById(R.id.tvRechargeFail);

                Button btnquerychargerecord = (Button) activity
                        .findViewById(R.id.query_charge_record);
                Button tvgotouserinfo = (Button) activity
                        .findViewById(R.id.gotoUserinfo);
                // Only the exact string "success" counts. Any other value, including the ""
                // default, shows the failure panel.
                if ("success".equals(activity.resultStatus)) {
                    linFail.setVisibility(View.GONE);
                    linsuc.setVisibility(View.VISIBLE);
                    LinearLayout linwarmip = (LinearLayout) activity
                            .findViewById(R.id.linwarmtip);
                    TextView tvrechargeddesc = (TextView) activity
                            .findViewById(R.id.tvrechargeddesc);
                    // UCall card success is final: it shows "本次充值成功" centred, hides the tip and
                    // the record button, and offers the user-info button.
                    if (activity.cardType == 4) {// Ucall卡充值成功后
                        tvrechargeddesc.setText("本次充值成功");
                        tvrechargeddesc.setGravity(Gravity.CENTER);
                        linwarmip.setVisibility(View.GONE);
                        btnquerychargerecord.setVisibility(View.GONE);
                        tvgotouserinfo.setVisibility(View.VISIBLE);
                        tvgotouserinfo.setOnClickListener(new OpenUserInfoListener(
                                activity));
                    } else {
                        // Other successes are only submitted, so the text says confirmation is
                        // pending, and the record-query button is offered.
                        tvrechargeddesc
                                .setText("充值数据已提交，系统正在为您确认充值信息，请稍后查看账户余额。");
                        tvrechargeddesc.setGravity(Gravity.TOP | Gravity.LEFT);
                        linwarmip.setVisibility(View.VISIBLE);
                        tvgotouserinfo.setVisibility(View.GONE);
                        btnquerychargerecord.setVisibility(View.VISIBLE);
                        btnquerychargerecord
                                .setOnClickListener(new CloseRechargeListener(
                                        activity));
                    }

                } else {
                    // 充值失败,显示充值失败信息
                    linFail.setVisibility(View.VISIBLE);
                    // On failure, neither follow-up button is shown; back is the way out.
                    linsuc.setVisibility(View.GONE);
                    btnquerychargerecord.setVisibility(View.GONE);
                    tvgotouserinfo.setVisibility(View.GONE);
                    // resultMessage comes from the response's desc or, for Alipay, is "充值未完成".
                    tvFail.setText(activity.resultMessage);
                }

                break;
        }
    }
}
