/*
 * Recharge screen for several payment kinds chosen by cardType. One activity swaps four layouts,
 * tracked by pageState: entry form, confirmation, recharging progress and result. Helper
 * listeners, tasks and handlers read and write its package-private fields. The flow is
 * RechargeSubmitListener, then RechargeConfirmListener, then a background task (or an Alipay
 * payment through RechargeStartHandler), then message 3 to RechargeResultHandler. The values
 * entered are kept in String fields so the form can be rebuilt on back.
 */
package hk.garlevel.coocall.actrecharge;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.ucall.data.RechargeOrder;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * 充值界面
 */

public class RechargeChildActvity extends UCallActivity {

    /**
     * Message code for starting the Alipay payment. AlipayInstallReceiver sends the same value,
     * 100, as a literal.
     */
    private final int pendingCode = 100;
    // 弹出对话框事件监听器
    private View.OnClickListener showDialogListener = new ShowAmountDialogListener(this);
    // 充值视图View 提交按钮监听器 充值页面提交界面
    private View.OnClickListener submitListener = new RechargeSubmitListener(this);
    // 对话框事件监听器
    private AdapterView.OnItemClickListener amountPickListener = new AmountPickListener(this);

    /**
     * Selects title, digit counts and amount list: 1, 2 and 3 are the phone-card kinds, 4 is the
     * UCall card and 5 is Alipay.
     */
    int cardType;// 用从其他页面传过来的页面类型
    /**
     * Created by RechargeStartHandler and closed through dismissProgressDialog.
     */
    Dialog progressDialog = null;
    /**
     * Set by handlePayInfo and read by RechargeStartHandler on message 100; it must be non-null
     * for the payment to start.
     */
    String pendingPayInfo = null;
    /**
     * Set by RechargeStartHandler once a payment starts; it lets back return to the form while
     * pageState is 2.
     */
    boolean paying = false;

    // 界面状态，0为充值初始状态，1为充值确认状态，2为充值中状态，3为充值结果状态
    int pageState = 0;
    // 充值图标标题
    TextView titleView;
    // 选择充值金额按钮
    TextView amountView;
    // 选择充值的金额
    String orderTitle = "";
    /**
     * Values saved by RechargeSubmitListener before the layout swap. amountLabel is the picked
     * text, such as "50元", and amountValue drops its last character, giving "50".
     */
    String amountLabel = "";
    String amountValue = "";
    EditText cardNumInput;
    EditText cardPwdInput;
    /**
     * Card inputs saved for the confirmation page and the order. initViews writes them back when
     * the form is rebuilt.
     */
    String cardNumValue = "";
    String cardPwdValue = "";
    // 提交按钮
    private Button submitButton;
    private LinearLayout progressLayout;// 当是Ucall卡的时候不需要显示充值卡的序号 和充值卡密码信息
    private TextView selectHintView;
    private TextView cardNumLabel;
    private TextView cardPwdLabel;
    /**
     * Background task of the current attempt, cancelled in onDestroy.
     */
    AlipayRechargeTask alipayRechargeTask = null;
    UcallRechargeTask ucallRechargeTask = null;
    CardRechargeTask cardRechargeTask = null;

    /**
     * Passed as the channel argument of both card and UCall recharge requests.
     */
    String cardChannel = "";
    /**
     * Built by RechargeConfirmListener before any task starts; the tasks read the amount and card
     * data from it.
     */
    RechargeOrder rechargeOrder;

    /**
     * "success" selects the success panel in RechargeResultHandler; any other value shows
     * resultMessage as the failure text.
     */
    String resultStatus = "";
    String resultMessage = "";
    private AlipayInstallReceiver resultReceiver;
    // UI线程消息处理器
    Handler resultHandler = new RechargeResultHandler(this);

    // 支付宝支付结果处理器
    Handler alipayHandler = new AlipayResultHandler(this);

    /**
     * Spinner state: the three views of the recharging layout, the index of the next one to show,
     * the handler that also receives message 100, and the ticker it reposts.
     */
    TextView[] progressViews;
    int progressIndex;
    Handler progressHandler;
    Runnable progressTicker;

    /**
     * 到充值进度视图，开始充值过程
     */
    final void showRechargingView() {
        // 设置充值进度视图和广播接收器
        setContentView(R.layout.rechargeing);
        // Registered here and unregistered in onDestroy, which checks for null because it may
        // never be registered. A receiver of an earlier attempt is unregistered first.
        if (resultReceiver != null)
            unregisterReceiver(resultReceiver);
        resultReceiver = new AlipayInstallReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_PACKAGE_REPLACED);
        // 必须要有此行，否则无法收到广播
        intentFilter.addDataScheme("package");
        registerReceiver(resultReceiver, intentFilter);
        // State 2 blocks the back key until paying is set; see onBackPressed.
        pageState = 2;
        // 设置充值进度显示; the ticker of an earlier attempt stops first
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressTicker);
        // A new handler per attempt; the old ticker was removed above, so only one ticker runs at
        // a time.
        progressHandler = new RechargeStartHandler(this);
        int[] txtViewIdArray = new int[]{R.id.tv1, R.id.tv2, R.id.tv3};
        progressViews = new TextView[txtViewIdArray.length];
        for (int i = 0; i < txtViewIdArray.length; i++) {
            progressViews[i] = (TextView) findViewById(txtViewIdArray[i]);
            progressViews[i].setVisibility(View.INVISIBLE);
        }
        progressTicker = new ProgressTickerRunnable(this);
        // Runs the first tick at once; it then repeats every second until removeCallbacks is
        // called.
        progressHandler.post(progressTicker);
    }

    /**
     * Starts the Alipay payment of the order info from the server: RechargeStartHandler gets
     * message 100. showRechargingView has run before, so progressHandler is set.
     */
    static void handlePayInfo(RechargeChildActvity activity, String payInfo) {
        // Stored before the message is sent, because RechargeStartHandler ignores message 100
        // while this is null.
        activity.pendingPayInfo = payInfo;
        activity.progressHandler.sendEmptyMessage(activity.pendingCode);
    }

    /**
     * 隐藏进度对话框
     */
    final void dismissProgressDialog() {
        // Any exception from dismiss is printed and not rethrown, so callers such as
        // AlipayResultHandler need no guard.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the entry form from scratch. It is called from onCreate and from onBackPressed, so
     * it resets pageState and looks up every view again, because setContentView replaced the old
     * ones.
     */
    private void initViews() {
        setContentView(R.layout.rechargechild);
        pageState = 0;

        // 接收intent传递的值
        Intent intent = this.getIntent();
        // A missing extra gives 0, which matches no case below: the page keeps the "移动充值" title
        // and 20-digit labels, and the amount list falls back to the mobile array.
        cardType = intent.getIntExtra("cardtype", 0);

        titleView = (TextView) findViewById(R.id.tvTitle);
        selectHintView = (TextView) this.findViewById(R.id.txt_select);
        amountView = (TextView) findViewById(R.id.btnRechargeMoney);
        cardNumLabel = (TextView) findViewById(R.id.tvCardNumPro);
        cardNumInput = (EditText) findViewById(R.id.etCardNum);
        cardPwdLabel = (TextView) findViewById(R.id.tvCardPwdPro);
        cardPwdInput = (EditText) findViewById(R.id.etCardPwd);
        submitButton = (Button) findViewById(R.id.btnRecharge);
        progressLayout = (LinearLayout) findViewById(R.id.linear_pro);
        // Refills the values saved on the way to the confirmation page, so going back keeps what
        // the user entered.
        if (amountLabel.length() > 0) {
            amountView.setText(amountLabel);
        }
        if (cardNumValue.length() > 0)
            cardNumInput.setText(cardNumValue);
        if (cardPwdValue.length() > 0)
            cardPwdInput.setText(cardPwdValue);
        String pageTitle = "移动充值";
        String hintLabel = "请选择充值卡金额";
        // The digit counts only feed labels and hints. RechargeSubmitListener checks lengths
        // separately: at least 8 for the UCall password and 15 for other cards.
        int cardNumCount = 20, cardPwdCount = 20;

        switch (cardType) {
            case 4:
                pageTitle = this.getString(R.string.recharge_ucall);
                cardNumCount = 17;
                cardPwdCount = 16;
                progressLayout.setVisibility(View.GONE);
                break;
            case 5:
                // 支付宝
                pageTitle = this.getString(R.string.recharge_alipay);
                cardNumLabel.setVisibility(View.GONE);
                cardPwdLabel.setVisibility(View.GONE);
                cardNumInput.setVisibility(View.GONE);
                cardPwdInput.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                hintLabel = "请选择充值金额";
                break;
            case 1:
                // 移动
                pageTitle = this.getString(R.string.recharge_mobile);
                cardNumCount = 17;
                cardPwdCount = 18;
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 电信
                pageTitle = this.getString(R.string.recharge_telecom);
                cardNumCount = 19;
                cardPwdCount = 18;
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 联通
                pageTitle = this.getString(R.string.recharge_unicom);
                cardPwdCount = 19;
                cardNumCount = 15;
                progressLayout.setVisibility(View.VISIBLE);
                break;
        }
        cardNumLabel.setText("充值卡序列号(" + cardNumCount + "位)");
        cardPwdLabel.setText("充值卡密码(" + cardPwdCount + "位)");
        cardNumInput.setHint("请输入" + cardNumCount + "位数字的序列号");
        cardPwdInput.setHint("请输入" + cardPwdCount + "位数字的充值卡密码");
        titleView.setText(pageTitle);
        selectHintView.setText(hintLabel);
        amountView.setOnClickListener(showDialogListener);
        submitButton.setOnClickListener(submitListener);
    }

    @Override
    public void onBackPressed() {
        // States 0 and 3 leave the activity, and state 1 or a started payment returns to the form.
        // In state 2 without paying, back does nothing while a card request runs.
        if (pageState == 0 || pageState == 3) {
            super.onBackPressed();
        } else if (pageState == 1 || paying) {
            initViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        CustomDialog cusDialog = new CustomDialog(this);
        switch (id) {
            case 1:
                if (cardType == 5) {
                    cusDialog.setTitle("充值金额");
                } else {
                    cusDialog.setTitle(R.string.selectCardMoneyTitle);
                }
                cusDialog.setTopImage(R.drawable.dialog_img_top);
                cusDialog.setContentLayout(R.layout.dialog_listview);
                ListView listView = (ListView) cusDialog
                        .findViewById(R.id.lvContent);

                // Must match the mapping in AmountPickListener, which indexes the same array by
                // the tapped position.
                int moneyResId = R.array.rchMoneyMobile;
                switch (cardType) {
                    case 1:
                        moneyResId = R.array.rchMoneyMobile;
                        break;
                    case 3:
                        moneyResId = R.array.rchMoneyDx;
                        break;
                    case 2:
                        moneyResId = R.array.rchMoneyUni;
                        break;
                    case 4:
                        moneyResId = R.array.rchMoneyUcall;
                        break;
                    case 5:
                        // 支付宝充值金额
                        moneyResId = R.array.rchMoneyApliy;
                        break;
                }
                ArrayAdapter<CharSequence> adapter = ArrayAdapter
                        .createFromResource(this, moneyResId,
                                R.layout.dialog_list_item);
                // Full width with content height, so the list fits the custom dialog body.
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                listView.setLayoutParams(params);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(amountPickListener);
                cusDialog.setOnCancelListener(new EmptyCancelListener(this));
                result = cusDialog;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending result page, so RechargeResultHandler never sets content on a destroyed
        // activity. Running tasks are cancelled, the receiver is unregistered, and the ticker is
        // stopped for the same reason.
        resultHandler.removeMessages(3);
        if (alipayRechargeTask != null) {
            alipayRechargeTask.cancel(true);
            alipayRechargeTask = null;
        }
        if (cardRechargeTask != null) {
            cardRechargeTask.cancel(true);
            cardRechargeTask = null;
        }
        if (ucallRechargeTask != null) {
            ucallRechargeTask.cancel(true);
            ucallRechargeTask = null;
        }
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressTicker);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
