/*
 * The account details screen. onCreate shows the phone number and U number once from AppInfo, then
 * showUserInfo fills in balances, points, levels and the last refresh time from the engine's
 * AccountStore. When the intent's "refresh" extra is true, a UserInfoLoadTask fetches fresh data
 * if the network is connected; otherwise a no-network dialog is shown. The refresh button is wired
 * to UserInfoRefreshListener, and any running task is cancelled on destroy.
 */
package hk.garlevel.coocall.actmore;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AccountStore;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends UCallActivity
{
	private TextView updateTimeView; // 最后刷新时间
	private TextView telnumView; // 手机号码
	private TextView unumView; // U号
	private TextView cbMoneyView; // 消费币余额
	private TextView notActiveMoneyView; // 未激活消费币
	private TextView jifenView; // 积分
	private TextView normalLevelView; // 普通级别
	private TextView firstRegDateView; // 首次注册日期
	private TextView vipLevelView; // VIP级别

	private LinearLayout notActiveLayout; // 未激活

	private AppInfo user = null;
	Button loadButton;
	ProgressBar loadProgress;
	UserInfoLoadTask loadTask = null;
	private boolean refreshOnCreate = false;

	/**
	 * A time of zero or less gives "无". A positive value is treated as epoch milliseconds and
	 * formatted as yyyy-MM-dd HH:mm in the default time zone; a formatting failure also falls back
	 * to "无".
	 */
	private static String formatTime(long time) {
		String result;
		if (time > 0) {
			try {
				result = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
			} catch (Exception e) {
				result = "无";
				e.printStackTrace();
			}
		} else {
			result = "无";
		}

		return result;
	}

	/**
	 * Reads every value fresh from AccountStore on each call. It also reads user, so it must not
	 * run before onCreate assigns that field.
	 */
	final void showUserInfo()
	{
		final AccountStore account = UCallApplication.getEngine().getAccountStore();

		updateTimeView.setText(formatTime(account.getUpdateTime()));
		// Amounts are divided by 100.0: a stored 1234 shows as 12.34元, and 1200 shows as 12.0元
		// because String.valueOf(double) always keeps at least one decimal place.
		cbMoneyView.setText(String.valueOf(account.getCbMoney() / 100.0) + "元");

		// The whole not-activated row is hidden when its amount is zero or less.
		if (account.getNotActiveMoney() > 0)  // 未激活消费币
		{
		    notActiveLayout.setVisibility(View.VISIBLE);
		    notActiveMoneyView.setText(String.valueOf(account.getNotActiveMoney() / 100.0) + "元");
		}
		else
		{
		    notActiveLayout.setVisibility(View.GONE);
		}

		jifenView.setText(String.valueOf(account.getPoints()) + "分");
		normalLevelView.setText(String.valueOf(account.getLevel()) + "级");
		firstRegDateView.setText(user.getFirstRegDate());

		vipLevelView.setText(String.valueOf(account.getVip()) + "级");
		// VIP level 1 and levels above 1 get different crown drawables, and a level of 0 or less
		// leaves the view's drawables unchanged. setCompoundDrawables uses each drawable's own
		// bounds, so the bounds are set to its minimum size first.
		if (account.getVip() == 1) {
			Drawable yellowCrown = getResources().getDrawable(R.drawable.vip_level1);
	        yellowCrown.setBounds(0, 0, yellowCrown.getMinimumWidth(), yellowCrown.getMinimumHeight());
	        vipLevelView.setCompoundDrawables(yellowCrown, null, null, null);

		} else if(account.getVip() > 1){
			Drawable goldYellowCrown = getResources().getDrawable(R.drawable.vip_level2);
	        goldYellowCrown.setBounds(0, 0, goldYellowCrown.getMinimumWidth(), goldYellowCrown.getMinimumHeight());
	        vipLevelView.setCompoundDrawables(goldYellowCrown, null, null, null);
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_info);

		// A missing extra defaults to false, in which case the screen only shows the stored
		// values.
		refreshOnCreate = this.getIntent().getBooleanExtra("refresh",false);

		updateTimeView = (TextView) this.findViewById(R.id.tv_updatetime);
		telnumView = (TextView) this.findViewById(R.id.tv_userinfo_telnum);
		unumView = (TextView) this.findViewById(R.id.tv_userinfo__unum);
		cbMoneyView = (TextView) this.findViewById(R.id.tv_cbmoney);
		notActiveMoneyView = (TextView) this.findViewById(R.id.tv_notactivemoney);
		jifenView = (TextView) this.findViewById(R.id.tv_jifen);
		normalLevelView = (TextView) this.findViewById(R.id.tv_normallevel);
		firstRegDateView = (TextView) this.findViewById(R.id.tv_firstregdate);
		vipLevelView = (TextView) this.findViewById(R.id.tv_viplevel);
		notActiveLayout = (LinearLayout) this.findViewById(R.id.linNotAcitive);


		user = UCallApplication.getEngine().getAppInfo();

		telnumView.setText("手机：" + user.getPhone());
		unumView.setText("U 号：" + user.getUnumber());

		loadButton = (Button) this.findViewById(R.id.btn_loadacc);
		loadProgress = (ProgressBar) this.findViewById(R.id.pb_load);

		// Runs after user has been assigned, which showUserInfo depends on.
		showUserInfo();

		loadButton.setOnClickListener(new UserInfoRefreshListener(this));

		if(refreshOnCreate)
		{
			if (Tools.isNetworkConnected())
			{
				loadTask = new UserInfoLoadTask(this);
				loadTask.execute(new String[]{""});
			}
			else
			{
				NoNetworkDialog.show(this);
			}

		}
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
    }
}
