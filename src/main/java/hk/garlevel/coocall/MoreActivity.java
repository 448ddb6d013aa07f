/*
 * More tab: a menu of three collapsible groups (user info, function settings, instructions) plus
 * items for notices, feedback, updates and exit, with each entry bound in onCreate to its own
 * listener class that opens a screen or a dialog. onCreateDialog builds the exit dialog for id 1
 * and the feedback progress dialog for id 4. The feedback listener classes share feedbackDialog
 * and feedbackTask, and onDestroy cancels the task if one was set. Back presses move the parent
 * tab host to the background.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.NoNetworkDialog;

public class MoreActivity extends Activity {
    
    @Override
    public void onBackPressed() {
        Tools.moveToBackground(getParent());
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        // 查找控件对象
        userInfoLayout = (LinearLayout) findViewById(R.id.sub_userinfo);
        settingLayout = (LinearLayout) findViewById(R.id.sub_setting);
        instructionLayout = (LinearLayout) findViewById(R.id.sub_instruction);

        userInfoView = (TextView) findViewById(R.id.more_userinfo);
        functionSetView = (TextView) findViewById(R.id.more_functionset);
        sysNoticeView = (TextView) findViewById(R.id.more_SysNotice);
        instructionView = (TextView) findViewById(R.id.more_instruction);
        feedbackView = (TextView) findViewById(R.id.more_feedback);
        versionUpdateView = (TextView) findViewById(R.id.more_versionupdate);
        exitView = (TextView) findViewById(R.id.more_exit);

        // 用户信息项点击事件
        balanceView = (TextView) findViewById(R.id.userinfo_balance);
        callListView = (TextView) findViewById(R.id.userinfo_calllist);
        chargeView = (TextView) findViewById(R.id.userinfo_chargeist);
        modifyPwdView = (TextView) findViewById(R.id.userinfo_modifypwd);
        logoutView = (TextView) findViewById(R.id.userinfo_logout);

        // 功能设置项点击事件
        callSettingView = (TextView) findViewById(R.id.functionset_call);
        systemSettingView = (TextView) findViewById(R.id.functionset_system);
        pluginSettingView = (TextView) findViewById(R.id.functionset_plugin);

        // 优惠说明
        feeInstructionView = (TextView) findViewById(R.id.instruction_zhifei);

        // 充值流程
        chargeInstructionView = (TextView) findViewById(R.id.instruction_charge);

        // 账户说明
        accountInstructionView = (TextView) findViewById(R.id.instruction_account);

        // 技巧提示
        skillInstructionView = (TextView) findViewById(R.id.instruction_skill);

        // 余额
        balanceView.setOnClickListener(new OpenUserInfoListener(this));

        // 充值记录
        chargeView.setOnClickListener(new LoginGuardedRechargeListener(this));

        // 通话记录
        callListView.setOnClickListener(new LoginGuardedCallListListener(this));

        // 注销
        logoutView.setOnClickListener(new ShowLogoutDialogListener(this));
        // 修改密码
        modifyPwdView.setOnClickListener(new OpenModifyPwdListener(this));

        // 用户信息点击事件
        userInfoView.setOnClickListener(new UserInfoMenuToggleListener(this));

        // 功能设置
        functionSetView.setOnClickListener(new SettingMenuToggleListener(this));

        // 使用说明
        instructionView.setOnClickListener(new InstructionMenuToggleListener(this));

        // 版本更新点击事件
        versionUpdateView.setOnClickListener(new OpenAboutListener(this));

        // 通话设置
        callSettingView.setOnClickListener(new OpenCallSetListener(this));
        // 系统设置
        systemSettingView.setOnClickListener(new OpenSystemSetListener(this));
        // 插件管理
        pluginSettingView.setOnClickListener(new OpenPluginManagerListener(this));
        // 系统消息
        sysNoticeView.setOnClickListener(new OpenTipListListener(this));
        // 优惠说明
        feeInstructionView.setOnClickListener(new OpenBenefitListener(this));
        // 账户说明
        accountInstructionView.setOnClickListener(new OpenAccountInstructionListener(
                this));
        // 充值说明
        chargeInstructionView.setOnClickListener(new OpenAboutRechargeListener(this));
        // 技巧提示
        skillInstructionView.setOnClickListener(new OpenSkillListener(this));

        // 退出事件
        exitView.setOnClickListener(new ShowExitDialogListener(this));

        // 反馈事件
        feedbackView.setOnClickListener(new FeedbackDialogListener(this));
    }



    // 反馈对话框
    CustomDialog feedbackDialog = null;
    /**
     * Feedback submission in progress; it starts null and is set from outside this class.
     */
    FeedbackSubmitTask feedbackTask = null;

    /**
     * Under the legacy showDialog mechanism the platform calls this once per id and then reuses
     * the dialog, so the exit dialog is built only on its first showing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1:
            // 构造退出对话框
            final CustomDialog exitDialog = new CustomDialog(MoreActivity.this);
            exitDialog.setTitle(R.string.pros);
            exitDialog.setTopImage(R.drawable.dialog_img_top);
            exitDialog.setMessage(R.string.exitsure);
            // Positive exits the app, neutral hides it, and negative just closes the dialog.
            exitDialog.setPositiveButton(R.string.exit, new ExitAppListener(this, exitDialog));
            exitDialog.setNeutralButton(R.string.hide, new HideAppListener(this, exitDialog));
            exitDialog.setNegativeButton(R.string.cancel, new DialogDismissListener(this, exitDialog));
            dialog = exitDialog;
            break;
        case 4:
            // Id 4 is the dialog shown while feedback is being submitted.
            dialog = NoNetworkDialog.create(MoreActivity.this, R.string.submitingFeedback);
            break;
        }
        // Any id other than 1 or 4 returns null.
        return dialog;
    }


    private TextView userInfoView;
    private TextView functionSetView;
    private TextView sysNoticeView;
    private TextView instructionView;
    private TextView feedbackView;
    private TextView versionUpdateView;
    private TextView exitView;

    //用户信息项
    private TextView balanceView;
    private TextView callListView;
    private TextView chargeView;
    private TextView modifyPwdView;
    private TextView logoutView;

    //功能设置项
    private TextView callSettingView;
    private TextView systemSettingView;
    private TextView pluginSettingView;

    //使用说明项
    private TextView feeInstructionView;
    private TextView chargeInstructionView;
    private TextView accountInstructionView;
    private TextView skillInstructionView;

    LinearLayout userInfoLayout, settingLayout, instructionLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) also interrupts the task's worker thread if it is running; the null check
        // covers the case where no feedback was ever sent.
        if (feedbackTask != null) {
            feedbackTask.cancel(true);
        }
    }
}
