/*
 * Runs the whole pre-main flow in one activity by swapping layouts. showView builds phone entry
 * (1), captcha registration (2), login (3) or registration type (4), and it wires that layout's
 * listeners. Views shown with historyOp true are pushed on viewHistory, which onBackPressed pops
 * to step back. When the history is empty, a second back press within two seconds exits. Shared
 * fields such as preRegistNum, captchaText, the handler, the countdown runnable and the task
 * references connect the listeners and tasks to this activity. onDestroy cancels each task, stops
 * the countdown and unregisters the SMS observer.
 */
package hk.garlevel.coocall.actpre;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import hk.garlevel.coocall.MainActivity;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

import java.util.Stack;

/**
 * Shows the phone entry, registration, login and registration type views.
 * 
 */
public class PrecursorActivity extends UCallActivity {
	private CheckBox agreeCheckBox;
	private TextView serviceAgreementText;

	private Button preRegistButton;

	private TextView topTipText;
	private Button loginButton;
	private TextView registLink;
	private TextView forgetPwdLink;
	private Button autoRegistButton;
	private Button manualRegistButton;
	private Button gotoMainButton;
	private TextView gotoLoginText;

	/**
	 * Views shown so far. Back returns to the previous view, or asks to press
	 * again to exit when there is none.
	 */
	private Stack<Integer> viewHistory = new Stack<Integer>();
	/**
	 * Stays -1 until showView handles ids 1 to 4; it is saved and restored across recreation.
	 */
	private int currentView = -1;

	/**
	 * Phone number carried between views: it is captured from view 1 on back, prefilled in views
	 * 1, 2 and 3, and saved in the instance state.
	 */
	String preRegistNum = "";

	/*
	 * Variables needed for receiving the Captcha Code Message
	 */
	EditText captchaInput;
	Button submitButton;
	Button captchaButton; // 获取验证码
	/**
	 * Reset to 60 every time view 2 is built, before the countdown runnable is posted.
	 */
	int countdown = 60;
	/**
	 * Last captcha received or generated, kept so a rebuilt view 2 can refill its input.
	 */
	String captchaText = "";
	private ViewFlipper preRegistFlipper;
	ViewFlipper registFlipper;
	EditText phoneInput;
	private SmsInboxObserver smsObserver = null; // watches the SMS inbox for the captcha message
	Runnable countdownRunnable = null;
	/**
	 * Handler on which the countdown runnable is posted and from which it is removed.
	 */
	Handler handler = new SmsMessageHandler(this);

	EditText usernameInput;
	EditText passwordInput;
	private TextView preRegistTip;

	RegisterTask registerTask;
	LoginTask loginTask;
	VerifyCaptchaTask verifyCaptchaTask;
	CaptchaRequestTask captchaRequestTask;

	AutoRegisterTask autoRegisterTask = null;
	DelayedQueryTask delayedQueryTask = null;

	String localPhone = null;
	private ViewFlipper autoRegistFlipper = null;
	private ViewFlipper manualRegistFlipper = null;

	String pendingImsi = "";
	String pendingSmsContent = "";
	String pendingCode = "";
	/**
	 * Two back presses on the last history view within this many milliseconds exit the app.
	 */
	private long backPressInterval = 2000;
	private long lastBackPressTime = 0;

	/**
	 * Finishing after the start means back from the main screen does not return to this flow.
	 */
	static void goToMain(PrecursorActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	/**
	 * Starts a RegisterTask for preRegistNum unless a limit applies. A number other than the
	 * current user is refused once the feature store allows no more requests. Any submission is
	 * refused while the engine reports one in progress. Each refusal shows a toast instead.
	 */
	static void submitRegistration(PrecursorActivity activity) {
		if (!Tools.isCurrentUser(activity.preRegistNum)
				&& !UCallApplication.getEngine().getFeatureStore().canRequest()) {
			ToastHelper.show(activity, R.string.getCaptchaUpLimited);
		} else if (UCallApplication.getEngine().isSubmitting()) {
			ToastHelper.show(activity, R.string.submiting);
		} else {
			activity.registerTask = new RegisterTask(activity);
			activity.registerTask.execute(new String[] { activity.preRegistNum });
		}
	}

	/**
	 * Replaces the whole content view with newView's layout and rebinds fields and listeners.
	 * historyOp is false when returning through history so the view is not pushed twice. An
	 * unknown id changes nothing, not even currentView.
	 */
	final void showView(int newView, boolean historyOp) {
		switch (newView) {
		case 1: {
			if (historyOp)
				viewHistory.push(1);
			currentView = 1;

			setContentView(R.layout.preregist);
			// Each layout has its own ucallBg root, so contentView must be repointed after every
			// setContentView.
			contentView = findViewById(R.id.ucallBg);

			phoneInput = (EditText) this.findViewById(R.id.etPreRegistNum);
			// A number entered earlier takes precedence over the SIM number.
			if (preRegistNum.length() > 0) {
				phoneInput.setText(preRegistNum);
			} else {
				phoneInput.setText(UCallApplication.getEngine().getTelephonyInfo()
						.getSimPhoneNumber());
			}

			preRegistButton = (Button) this.findViewById(R.id.btnPreRegist);
			preRegistButton.setOnClickListener(new PhoneInputClickListener(
					this));

			// highlight two parts of the tip
			preRegistTip = (TextView) findViewById(R.id.preTvtip);
			Resources r = this.getResources();
			SpannableString ss = new SpannableString("请输入本机号码进行快速注册或登录");

			// The 16-character tip gets highlights on characters 9 to 12 and 14 to 15; these
			// indices fit only this exact text.
			ss.setSpan(new ForegroundColorSpan(r.getColor(R.color.textHighLight)),
					9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(r.getColor(R.color.textHighLight)),
					14, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			preRegistTip.setText(ss);
			preRegistFlipper = (ViewFlipper) this.findViewById(R.id.preRegistFlipper);
			preRegistFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_up_in));
			preRegistFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_up_out));
			// Starts on child 0 and flips every 8 seconds; onPause and onResume stop and restart
			// it.
			preRegistFlipper.setDisplayedChild(0);
			preRegistFlipper.setFlipInterval(8000);
			preRegistFlipper.startFlipping();

			break;
		}

		case 2:
			// in the regist_mobile window
			{
				if (historyOp)
					viewHistory.push(2);
				currentView = 2;

				setContentView(R.layout.regist);
				contentView = super.findViewById(R.id.ucallBg);

				// The button is disabled and the countdown reset to 60 before the runnable is
				// posted, on every entry into view 2.
				countdown = 60;
				captchaButton = (Button) findViewById(R.id.getCaptcha);
				captchaButton.setEnabled(false);

				// initialise handler and countdown runnable
				if (countdownRunnable == null) {
					countdownRunnable = new CountdownRunnable(this);
				} else {
					handler.removeCallbacks(countdownRunnable);
				}
				handler.post(countdownRunnable);

				// agreeCheckBox is the check box.
				agreeCheckBox = (CheckBox) super.findViewById(R.id.checkBox);

				captchaInput = ((EditText) this.findViewById(R.id.etCaptcha));
				// A captcha that arrived while another view was showing is put back into the
				// freshly built input.
				if (captchaText.length() > 0) {
					captchaInput.setText(captchaText);
				}

				captchaButton.setOnClickListener(new GetCaptchaClickListener(
						this));

				phoneInput = (EditText) this.findViewById(R.id.etPreRegistNum);
				phoneInput.setText(preRegistNum);
				submitButton = (Button) this.findViewById(R.id.btnSubmitRegist);
				// Submit starts enabled only if the agreement box is already checked; later
				// changes go to the check listener set next.
				submitButton.setEnabled(agreeCheckBox.isChecked());
				agreeCheckBox
						.setOnCheckedChangeListener(new PrecursorCheckListener(
								this));
				// 启动动画
				registFlipper = (ViewFlipper) this.findViewById(R.id.registFlipper);
				registFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_in));
				registFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_out));
				registFlipper.setFlipInterval(8000);
				registFlipper.setDisplayedChild(1);
				registFlipper.startFlipping();

				topTipText = (TextView) findViewById(R.id.tvTopTip);
				Resources r = PrecursorActivity.this.getResources();
				SpannableString ss = new SpannableString(
						"注册即可随机获赠5-100分钟免费通话");

				// Indices 8 to 12 cover the "5-100" figure in this exact text.
				ss.setSpan(new ForegroundColorSpan(r.getColor(R.color.textHighLight)),
						8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				topTipText.setText(ss);

				serviceAgreementText = ((TextView) super
						.findViewById(R.id.serviceAgreement));
				String agreementTitle = getResources().getString(
						R.string.serviceAgreement);
				// The title is wrapped in 《 》 and only the title is highlighted. For example, a
				// 4-character title is spanned from 1 to 5, which leaves both brackets plain.
				ss = new SpannableString("《" + agreementTitle + "》");
				ss.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.textHighLight)), 1,
						1 + agreementTitle.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				serviceAgreementText.setText(ss);
				serviceAgreementText
						.setOnClickListener(new ServiceAgreementClickListener(this));

				submitButton
						.setOnClickListener(new CaptchaVerifyClickListener(
								this));

				if (smsObserver == null) {
					smsObserver = new SmsInboxObserver(this);
					this.getContentResolver().registerContentObserver(
							Uri.parse("content://sms/"), true, smsObserver);
				}

				// For the current user's own number the captcha is generated locally with type 'R'
				// rather than taken from an SMS.
				if (Tools.isCurrentUser(this.preRegistNum)) {
					this.setCaptchaText(Tools.makeCaptchaCode(this.preRegistNum, 'R'));
				}
				break;
			}

		case 3:
			// in the logging in window
			if (historyOp)
				viewHistory.push(3);
			currentView = 3;

			setContentView(R.layout.login);
			contentView = super.findViewById(R.id.ucallBg);

			usernameInput = (EditText) this.findViewById(R.id.etUsername);
			passwordInput = (EditText) this.findViewById(R.id.etPassword);
			loginButton = (Button) this.findViewById(R.id.btnLogin);
			registLink = (TextView) this.findViewById(R.id.tvRegist);
			forgetPwdLink = (TextView) this.findViewById(R.id.tvForgetPwd);
			loginButton.setOnClickListener(new LoginClickListener(this));
			// Prefill order is the number from earlier views, then the saved account phone, then
			// the SIM number.
			if (preRegistNum.length() > 0) {
				usernameInput.setText(preRegistNum);
			} else if (UCallApplication.getEngine().getAppInfo().getPhone()
					.length() > 0) {
				usernameInput.setText(UCallApplication.getEngine().getAppInfo()
						.getPhone());
			} else {
				usernameInput.setText(UCallApplication.getEngine().getTelephonyInfo()
						.getSimPhoneNumber());
			}

			registLink.setOnClickListener(new RegistLinkClickListener(this));

			forgetPwdLink.setOnClickListener(new ForgetPasswordClickListener(
					this));

			break;

		case 4:
			if (historyOp)
				viewHistory.push(4);
			currentView = 4;

			setContentView(R.layout.regtype);

			// localPhone is set only when the SIM number passes the mobile-number check. Otherwise
			// it keeps its earlier value, which is null at first.
			String tmpLocalPhone = UCallApplication.getEngine().getTelephonyInfo()
					.getSimPhoneNumber();

			if (Tools.isMobileNumber(tmpLocalPhone)) {
				localPhone = tmpLocalPhone;
			}

			autoRegistButton = (Button) this.findViewById(R.id.btn_auto_regist);
			manualRegistButton = (Button) this
					.findViewById(R.id.btn_manual_regist);

			gotoMainButton = (Button) this.findViewById(R.id.btn_gotomain);
			autoRegistFlipper = (ViewFlipper) this
					.findViewById(R.id.regtypeFlipper1);
			manualRegistFlipper = (ViewFlipper) this
					.findViewById(R.id.regtypeFlipper2);

			gotoLoginText = (TextView) this.findViewById(R.id.tv_gotoLogin);
			gotoLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			gotoLoginText.getPaint().setAntiAlias(true);
			gotoLoginText.setOnClickListener(new ModeThreeClickListener(this));

			// With a usable SIM number, only the go-to-main button and the manual flipper show.
			// Otherwise the auto and manual register buttons and the auto flipper show.
			if (localPhone != null && localPhone.length() > 0) {
				autoRegistButton.setVisibility(View.GONE);
				manualRegistButton.setVisibility(View.GONE);
				gotoMainButton.setVisibility(View.VISIBLE);
				manualRegistFlipper.setVisibility(View.VISIBLE);
				autoRegistFlipper.setVisibility(View.GONE);
				manualRegistFlipper.setInAnimation(AnimationUtils
						.loadAnimation(this, R.anim.push_up_in));
				manualRegistFlipper.setOutAnimation(AnimationUtils
						.loadAnimation(this, R.anim.push_up_out));
				manualRegistFlipper.setFlipInterval(8000);
				manualRegistFlipper.setDisplayedChild(1);
				manualRegistFlipper.startFlipping();

				gotoMainButton.setOnClickListener(new SubmitClickListener(this));
			} else {
				gotoMainButton.setVisibility(View.GONE);
				autoRegistButton.setVisibility(View.VISIBLE);
				manualRegistButton.setVisibility(View.VISIBLE);
				manualRegistFlipper.setVisibility(View.GONE);
				autoRegistFlipper.setVisibility(View.VISIBLE);
				autoRegistFlipper.setInAnimation(AnimationUtils.loadAnimation(
						this, R.anim.push_up_in));
				autoRegistFlipper.setOutAnimation(AnimationUtils
						.loadAnimation(this, R.anim.push_up_out));
				autoRegistFlipper.setFlipInterval(8000);
				autoRegistFlipper.setDisplayedChild(1);
				autoRegistFlipper.startFlipping();

				autoRegistButton.setOnClickListener(new RegisterClickListener(
						this));
				manualRegistButton
						.setOnClickListener(new ModeOneClickListener(this));
			}

			break;

		default:
			// Nothing to do
			break;
		}

	}
	
	/**
	 * Null or empty content is ignored so an earlier captcha is not wiped. The value is stored
	 * even before any input exists so that view 2 can show it later.
	 */
	final void setCaptchaText(String captchaContent) {
		if (captchaContent != null && captchaContent.length() != 0) {
			this.captchaText = captchaContent;
			if (captchaInput != null) {
				captchaInput.setText(captchaContent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Keeps the typed number before leaving view 1 so the next view built can show it.
		if (currentView == 1) {
			if (phoneInput != null) {
				preRegistNum = phoneInput.getText().toString().trim();
			}
		}

		// The stack top is the current view. Popping it and peeking yields the previous one, which
		// is shown without a push; for example, history [1, 2] becomes [1] and view 1 is rebuilt.
		if (viewHistory.size() > 1) {
			viewHistory.pop();
			showView(viewHistory.peek(), false);
		} else {
			long currentPressTime = System.currentTimeMillis();
			// A first press, or one at least 2000 ms after the last, only toasts and records its
			// time; a press sooner than that exits. For example, presses at t and t+1500 ms exit.
			if (currentPressTime - lastBackPressTime >= backPressInterval) {
				// Press back again
				ToastHelper.show(this, "再按一次退出程序",
						Toast.LENGTH_SHORT);
				lastBackPressTime = currentPressTime;
			} else {
				finish();
				UCallApplication.exitApp();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Rebuilds the saved view, or view 4 when the saved id is outside 1 to 4. The new stack
		// then holds only that view.
		if (savedInstanceState != null) { // restore status
			currentView = savedInstanceState.getInt("curView");
			preRegistNum = savedInstanceState.getString("strPreRegistNum");

			if (currentView > 0 && currentView < 5) {
				showView(currentView, true);
			} else {
				showView(4, true);
			}

		} else {
			// A fresh start uses the whichView extra, defaulting to 1; LogoutClickListener passes
			// 3 to open login.
			Intent launchingIntent = this.getIntent();
			showView(launchingIntent.getIntExtra("whichView",
					1), true);
		}

	}

	/**
	 * Builds each dialog id on first use. The CustomDialog created at the top is returned only for
	 * ids 4 and 1. Unmatched ids fall back to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int whichDialog) {
		CustomDialog dialog = new CustomDialog(this);
		switch (whichDialog) {
		case 4: {
			((TextView) dialog.findViewById(R.id.dialog_title))
					.setGravity(Gravity.CENTER);
			dialog.setTitle("服务条款");
			dialog.build();
			dialog.setPositiveButton(R.string.sure,
					new DismissDialogListener(this, dialog));
			return dialog;

		}

		case 1: {
			dialog.setTitle("注册号码确认");
			dialog.setTopImage(R.drawable.dialog_img_top);
			dialog.setContent(55535, "", Gravity.CENTER);
			dialog.setPositiveButton(R.string.veryfysure,
					new ConfirmDialogListener(this, dialog));
			dialog.setNegativeButton(R.string.reinput,
					new CancelDialogListener(this, dialog));
			return dialog;
		}

		case 2:
			return NoNetworkDialog.create(this, R.string.registMobileNumSubmit);

		case 3:
			return NoNetworkDialog.create(this, R.string.registing);

		case 5:
			return NoNetworkDialog.create(this, R.string.logining);

		// Id 7 is the only progress dialog made non-cancelable.
		case 7:
			Dialog registMobileDialog = NoNetworkDialog.create(this,
					R.string.registing);
			registMobileDialog.setCancelable(false);
			return registMobileDialog;

		case 6:
			return NoNetworkDialog.create(this, R.string.captchaing);

		case 8:
			return NoNetworkDialog.create(this, R.string.registing);
		}

		return super.onCreateDialog(whichDialog);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each background task still held is cancelled so its results are not delivered to a
		// destroyed activity.
		if (this.registerTask != null) {
			this.registerTask.cancel(true);
		}

		if (this.loginTask != null) {
			this.loginTask.cancel(true);
		}

		if (this.verifyCaptchaTask != null) {
			this.verifyCaptchaTask.cancel(true);
		}

		if (this.captchaRequestTask != null) {
			this.captchaRequestTask.cancel(true);
		}

		if (this.autoRegisterTask != null) {
			this.autoRegisterTask.cancel(true);
		}

		if (this.delayedQueryTask != null) {
			this.delayedQueryTask.cancel(true);
		}

		// Drops pending countdown ticks so the runnable stops touching the released views.
		if (this.countdownRunnable != null) {
			this.handler.removeCallbacks(this.countdownRunnable);
		}

		// Pairs with the one-time registration made in view 2.
		if (this.smsObserver != null) {
			getContentResolver().unregisterContentObserver(this.smsObserver);
		}
	}

	@Override
	protected void onPause() {
		// Each flipper is null until its view has been built; onResume restarts whichever ones
		// exist.
		super.onPause();
		if (preRegistFlipper != null) {
			this.preRegistFlipper.stopFlipping();
		}

		if (registFlipper != null) {
			this.registFlipper.stopFlipping();
		}

		if (autoRegistFlipper != null) {
			this.autoRegistFlipper.stopFlipping();
		}

		if (manualRegistFlipper != null) {
			this.manualRegistFlipper.stopFlipping();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Dialog 1 is refreshed on every show so its message includes the current preRegistNum
		// under the prompt.
		if (id == 1) {
			((CustomDialog) dialog).setMessage(getString(R.string.registMobileConfirm) + "\n" + preRegistNum);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (preRegistFlipper != null) {
			this.preRegistFlipper.startFlipping();
		}

		if (registFlipper != null) {
			this.registFlipper.startFlipping();
		}

		if (autoRegistFlipper != null) {
			this.autoRegistFlipper.startFlipping();
		}

		if (manualRegistFlipper != null) {
			this.manualRegistFlipper.startFlipping();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate to rebuild the same view with the same number.
		outState.putString("strPreRegistNum", preRegistNum);
		outState.putInt("curView", currentView);
	}
}
