/*
 * First step of a recharge: validates the form, then switches to the confirmation page. Title,
 * amount and card values are saved onto the activity, so initViews can restore them on back and
 * RechargeConfirmListener can build the order. pageState becomes 1, which makes back return to the
 * form.
 */
package hk.garlevel.coocall.actrecharge;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 充值视图View 提交按钮监听器 充值页面提交界面
 */

final class RechargeSubmitListener implements View.OnClickListener {
    // owner
    private RechargeChildActvity activity;

    RechargeSubmitListener(RechargeChildActvity ac) {
        this.activity = ac;
    }

    @Override
    public final void onClick(View view) {
        // Trimmed, so leading or trailing spaces do not count towards the length checks.
        String cardNum = activity.cardNumInput.getText().toString().trim();
        String cardPwd = activity.cardPwdInput.getText().toString().trim();
        // Minimum lengths: the UCall card needs a password of at least 8 characters, Alipay needs
        // no card data, and other cards need at least 15 for both fields. For example, a 14-digit
        // card number is rejected.
        if (activity.cardType == 4) {
            // Ucall卡,密码长度大于8个数字,不用考虑卡号
            if (cardPwd.length() < 8) {
                // ,提示框输入正确的序列号和充值密码
                ToastHelper.show(activity, R.string.cardNumorPwdTooShort);// 请输入正确的卡号和密码
                return;
            }
        } else if (activity.cardType == 5) {
            // 支付宝充值
        } else {
            if (cardNum.length() < 15 || cardPwd.length() < 15) {
                // ,提示框输入正确的序列号和充值密码
                ToastHelper.show(activity, R.string.cardNumorPwdTooShort);// 请输入正确的卡号和密码
                return;
            }
        }
        // No amount picked yet: the amount text is still empty.
        if (activity.amountView.getText().length() == 0) {
            ToastHelper.show(activity, R.string.selectCardMoneyTitle);// 请选择充值金额
            return;
        }

        // 跳转到确认充值详情界面
        activity.setContentView(R.layout.recharge_sure);
        // From here, back rebuilds the form through initViews instead of leaving.
        activity.pageState = 1;
        // 页面状态切换到充值确认
        activity.orderTitle = activity.titleView.getText().toString();
        // For example, "50元" is saved as amountLabel, and amountValue becomes "50".
        activity.amountLabel = activity.amountView.getText().toString();
        // 对金额按钮的标题减去最后一个字符"元"，得到实际的数字金额
        activity.amountValue = activity.amountLabel.substring(0,
                activity.amountLabel.length() - 1);
        // Read through the old EditText references, which keep their text after setContentView
        // replaced the layout.
        activity.cardNumValue = activity.cardNumInput.getText().toString()
                .trim();
        activity.cardPwdValue = activity.cardPwdInput.getText().toString()
                .trim();

        TextView phoneNumber = (TextView) activity
                .findViewById(R.id.phoneNum);// 手机号码
        TextView payedSoft = (TextView) activity
                .findViewById(R.id.cardType);// 充值卡类型
        TextView payMoney = (TextView) activity.findViewById(R.id.money);// 充值卡金额
        TextView cardNumView = (TextView) activity.findViewById(R.id.cardNum);
        TextView cardPass = (TextView) activity.findViewById(R.id.cardPass);

        LinearLayout rechargenum = (LinearLayout) activity
                .findViewById(R.id.rechargenum);
        LinearLayout recgargepwd = (LinearLayout) activity
                .findViewById(R.id.rechargepwd);
        Button rechargesuccess = (Button) activity.findViewById(R.id.btnSure);
        if (activity.cardType == 5) {
            // 支付宝充值不显示充值卡序列和密码控件
            rechargenum.setVisibility(View.GONE);
            recgargepwd.setVisibility(View.GONE);
        }

        // Shows the engine's stored phone number as the account being recharged.
        phoneNumber.setText(UCallApplication.getEngine()
                .getAppInfo().getPhone());
        payedSoft.setText(activity.orderTitle);
        payMoney.setText(activity.amountLabel);
        cardNumView.setText(Tools.formatWithSpaces(activity.cardNumValue));
        cardPass.setText(Tools.formatWithSpaces(activity.cardPwdValue));
        // The confirm button continues with the values saved above.
        rechargesuccess.setOnClickListener(new RechargeConfirmListener(
                activity));
    }
}
