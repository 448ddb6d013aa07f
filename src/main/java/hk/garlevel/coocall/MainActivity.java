/*
 * Hosts five tab screens (dial, log, contact, recharge, more) in a TabHost driven by a custom
 * radio-button bar, with a sliding indicator image animated by switchTab. It also fills a top
 * sliding drawer with swipeable tip pages built from string arrays, with one dot per page;
 * selectTipPage keeps the dots and pager in step. onCreate registers several broadcast receivers
 * and a contacts observer, and onDestroy unregisters them. showNotices runs from onCreate and
 * every onStart and shows either an upgrade dialog or a paged notice dialog with a countdown. Most
 * listener and task helpers are built with this activity and read its package-visible fields.
 */
package hk.garlevel.coocall;

import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import hk.garlevel.coocall.actother.VersionDialogActivity;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDao;
import hk.garlevel.ucall.helper.ScreenUtils;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.text.HtmlTextHelper;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.TopSlidingDrawer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {

	public static int launchCount = 0;
	TabHost tabHost;
	Handler uiHandler;
	
	TextView moneyText;
	TextView tipsTitle;
	TextView tipsCountText;
	TextView settingsText;
	TextView logoText;
	String[] tipTitles;
	private String[] tipContents;

	TopSlidingDrawer tipsDrawer;
	ViewPager tipsPager;
	private ImageView tipsIcon;
	/**
	 * Set to 29 each time the notice dialog is shown, just before the CountdownTask is first
	 * posted one second later.
	 */
	int countdownSeconds = 0;
	FrameLayout bottomFrame = null;
	
	private RadioButton dialTab;
	private RadioButton logTab;
	private RadioButton contactTab;
	private RadioButton rechargeTab;
	private RadioButton moreTab;
	
	private ImageView selectedIndicator;
	/**
	 * Tab to select on creation, read from the saved-state key "currentTab" written in
	 * onSaveInstanceState; it is separate from currentIndex, which switchTab tracks.
	 */
	private int currentTab = 0;
	
	/**
	 * One vertical LinearLayout per tip page, filled by initTipViews and handed to the tips pager
	 * adapter.
	 */
	ArrayList tipViews;
	/**
	 * Rule: dots[currentPage] is the only disabled dot, marking the selected page; initTipViews
	 * sets this up and selectTipPage keeps it.
	 */
	ImageView[] dots;
	int dotCount;
	int currentPage;
	/**
	 * Set true once the tip pages have been built from the resource arrays.
	 */
	boolean tipsLoaded;
	private int screenHeight;
	
	private ContactChangeObserver contactObserver;
	UCallEngine engine = null;
	
	private CallLogRefreshReceiver callLogReceiver = null;
	private DownloadDialogReceiver downloadReceiver = null;
	private TipsUpdateReceiver tipsUpdateReceiver = null;
	private ItemSelectReceiver pageSelectReceiver = null;
	private MainFinishReceiver logoutReceiver = null;
	private BalanceReceiver accountUpdateReceiver = null;
	
	private NetworkReceiver networkReceiver;

    /**
     * Starts at 0 because the indicator starts over the first tab; switchTab compares against it
     * to choose the animation start.
     */
    private int currentIndex = 0;//当前页卡标识
    private int tabWidth;//页卡宽度
    /**
     * Nothing in this class assigns slideOffset, so every offset in switchTab reduces to a plain
     * multiple of tabWidth.
     */
    private int slideOffset = 0;//背景动画实际移动距离

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation, restores the tab that was shown, so the later switchTab call moves the
		// indicator back to it.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("currentTab");
		}

		// Fetched first because the network check and the balance display below both use it.
		engine = UCallApplication.getEngine(); 
		
		setContentView(R.layout.main);

		// Must exist before showNotices (called below) and onResume, which both post runnables on
		// this handler.
		uiHandler = new MainUiHandler(this);
		
		// tipTitles[i] pairs with tipContents[i]; both must be loaded before initTipViews runs.
		tipTitles = getResources().getStringArray(R.array.tips_txt_title);
		tipContents = getResources().getStringArray(R.array.tips_txt_content);
		
		/**
		 * 底部tab相关设置
		 */
		bottomFrame = ((FrameLayout) findViewById(R.id.frame_bottom));
		selectedIndicator = (ImageView) findViewById(R.id.img_selected);

		// Five tabs share the width, so each is 20%; e.g. a 480px-wide screen gives tabWidth 96,
		// and the indicator is sized to one tab.
		tabWidth = ScreenUtils.widthPercent(this,0.2);	//1/5 Screen
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabWidth, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.TOP;
		selectedIndicator.setLayoutParams(params);
		
		settingsText = (TextView) findViewById(R.id.txt_set);
		// When connected, the engine is told right away; otherwise the settings prompt is shown.
		// Its click listener is attached either way, so it works once it appears later.
		if(Tools.isNetworkConnected()){
			engine.onNetworkConnected();
		} else {
			settingsText.setVisibility(View.VISIBLE);
		}
		settingsText.setOnClickListener(new MainNetworkDisconnectListener(this));
		
		moneyText = (TextView) findViewById(R.id.main_money);
		// setFlags replaces all paint flags with underline only, so anti-aliasing has to be
		// switched back on in the next line.
		moneyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		moneyText.getPaint().setAntiAlias(true);
		moneyText.setOnClickListener(new OpenUserInfoListener(this));
		
		// The stored balance is in hundredths; e.g. 1234 becomes 12.34 and shows "￥12.34元", and 5
		// becomes "0.05" because the pattern keeps one integer digit and two decimals.
		DecimalFormat df = new DecimalFormat("###0.00");
		String money = df.format(engine.getAccountStore().getCbMoney() / 100.f);
		moneyText.setText("￥" + money + "元");
		
		tipsCountText = (TextView) findViewById(R.id.tv_tips_count);
		tipsIcon = (ImageView) findViewById(R.id.iv_main_tips);
		tipsIcon.setOnClickListener(new OpenTipListListener(this));
		
       
		((RelativeLayout) findViewById(R.id.left_tip)).setOnClickListener(new TipsDrawerToggleListener(this));
		((LinearLayout) findViewById(R.id.right_tip)).setOnClickListener(new MainUserInfoClickListener(this));

		// The margins are set on the same params object just installed, which getLayoutParams
		// returns.
		RelativeLayout tipsContent = (RelativeLayout) findViewById(R.id.tipsContent);
		tipsContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)tipsContent.getLayoutParams()).setMargins(7, 3, 7, 0);
			
		tipsDrawer = (TopSlidingDrawer)this.findViewById(R.id.tipsdrawer);
		// Both header areas act as drawer handles; the same two views get their own click
		// listeners above.
		tipsDrawer.setHandleIds(new int[]{R.id.left_tip, R.id.right_tip});
		tipsTitle = (TextView)findViewById(R.id.tvTipTitle);

		((LinearLayout) tipsDrawer.findViewById(R.id.content)).setOnClickListener(new MainNoOpClickListener(this));
			
		tipsDrawer.setOnDrawerListener(new AdSwitchCallback(this));
			
		// Must run after tipsTitle is found, because initTipViews sets its text and visibility.
		initTipViews();
		
		// Created here but first posted in onResume, five seconds later.
		this.autoScrollTask = new AdRotationTask(this);
			
		logoText = (TextView) findViewById(R.id.tvLogo);
		dialTab = (RadioButton) findViewById(R.id.btn_dial);
		logTab = (RadioButton) findViewById(R.id.btn_log);
		contactTab = (RadioButton) findViewById(R.id.btn_contact);
		rechargeTab = (RadioButton) findViewById(R.id.btn_recharge);
		moreTab = (RadioButton) findViewById(R.id.btn_more);
		
		
		// One shared listener serves all five buttons.
		TabClickListener tabListener = new TabClickListener(this);
		
		dialTab.setOnClickListener(tabListener);
		logTab.setOnClickListener(tabListener);
		contactTab.setOnClickListener(tabListener);
		rechargeTab.setOnClickListener(tabListener);
		moreTab.setOnClickListener(tabListener);
		
  		// The order of addTab calls fixes tab indices 0–4, which switchTab, currentTab and the
  		// saved state all rely on.
  		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// 添加拨号、话费详单、联系人、充值、更多选项到Tab标签
		tabHost.addTab(tabHost.newTabSpec("dial").setIndicator("dial", null).setContent(new Intent(MainActivity.this, DialActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("log").setIndicator("log", null).setContent(new Intent(MainActivity.this, CallLogActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("contact").setIndicator("contact", null).setContent(new Intent(MainActivity.this, ContactActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("recharge").setIndicator("recharge", null).setContent(new Intent(MainActivity.this, RechargeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more", null).setContent(new Intent(MainActivity.this, MoreActivity.class)));

		// The content is selected first, then switchTab syncs the radio button and indicator.
		tabHost.setCurrentTab(currentTab);
		
		// Same as switchTab(currentTab) for 0–4; any other value does nothing. On a fresh start
		// with tab 0, switchTab(0) returns at once because currentIndex is already 0.
		if(currentTab == 0){
			switchTab(0);
		}else if(currentTab == 1){
			switchTab(1);
		}else if(currentTab == 2){
			switchTab(2);
		}else if(currentTab == 3){
			switchTab(3);
		}else if(currentTab == 4){
			switchTab(4);
		}
		
		// Each receiver and the observer registered from here on is unregistered in onDestroy.
		IntentFilter pageSelectFilter = new IntentFilter("hk.garlevel.ucall.pageselected");
		pageSelectReceiver = new ItemSelectReceiver(this);
		registerReceiver(pageSelectReceiver, pageSelectFilter);
		
		IntentFilter logoutFilter = new IntentFilter("hk.garlevel.ucall.logout");
		logoutReceiver = new MainFinishReceiver(this);
		registerReceiver(logoutReceiver, logoutFilter);
		
		IntentFilter callLogFilter = new IntentFilter("hk.garlevel.ucall.updatecalllog");
		callLogReceiver = new CallLogRefreshReceiver(this);
		registerReceiver(callLogReceiver, callLogFilter);
		
		tipsUpdateReceiver = new TipsUpdateReceiver(this);
		IntentFilter tipsUpdateFilter = new IntentFilter("hk.garlevel.ucall.tipsupdate");
		registerReceiver(tipsUpdateReceiver, tipsUpdateFilter);
		
		contactObserver = new ContactChangeObserver(this);
		ContentResolver cr = getContentResolver();
		// With true, the observer is also notified of changes under any URI below the contacts
		// URI.
		cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
			
		downloadReceiver = new DownloadDialogReceiver(this);
		IntentFilter downloadFilter = new IntentFilter("hk.garlevel.ucall.DownLoadReceiver");
		registerReceiver(downloadReceiver, downloadFilter);
		
		networkReceiver = new NetworkReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		accountUpdateReceiver = new BalanceReceiver(this);
		IntentFilter accountUpdateFilter = new IntentFilter("hk.garlevel.ucall.updateaccount");
		registerReceiver(accountUpdateReceiver, accountUpdateFilter);
		
		// onStart calls showNotices again right after this; the notice branch will not repeat
		// then, because lastNoticeTime has just been set to now.
		showNotices();
		
		engine.onMainCreated();
		
		new Thread(new MainSplashDelayRunnable(this)).start();
	}
	
	   /** 
     * 初始化滑动页面
     */
	private void initTipViews() {
			// screenHeight is the full screen height in pixels. It only picks the dot padding below.
			screenHeight = ScreenUtils.heightPercent(this, 1.0);
				// 滑动页面初始化
				LinearLayout dotLayout = (LinearLayout) findViewById(R.id.llayout);
				// Clearing both containers first keeps a repeated call from stacking duplicate
				// dots or pages.
				dotLayout.removeAllViews();
				
				
				tipsPager = (ViewPager) findViewById(R.id.vp_tips);
				
				tipsPager.removeAllViews();
				tipViews = new ArrayList();

				// tipContents must have at least as many entries as tipTitles, or tipContents[i]
				// below goes out of bounds.
				int count = tipTitles.length;
				
				if(tipTitles != null && tipContents != null){
					for(int i = 0; i < count; i++){
						
						TextView txtTitle = new TextView(MainActivity.this);
						RelativeLayout.LayoutParams txtTLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Margins and padding are raw pixels: 10 left and right, 20 top and
						// bottom.
						txtTLP.setMargins(0x0a, 0x14, 0x0a, 0x14);
						txtTitle.setLayoutParams(txtTLP);
						txtTitle.setPadding(0, 0x14, 0x0a, 0x05);
					 	txtTitle.setGravity(Gravity.CENTER);
						txtTitle.setTextColor(Color.parseColor("#09ceff"));
						txtTitle.setTextSize(20.0f);
						txtTitle.setText(tipTitles[i]);
						
						LinearLayout layout = new LinearLayout(MainActivity.this);
						layout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setGravity(Gravity.TOP);
						layout.addView(txtTitle);
						
						LinearLayout scrollContent = new LinearLayout(MainActivity.this);
						RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						scrollContent.setLayoutParams(mlp);
						scrollContent.setOrientation(LinearLayout.VERTICAL);
						scrollContent.setGravity(Gravity.CENTER);
						
						TextView txtContent = new TextView(MainActivity.this);
						txtContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						txtContent.setPadding(0x0a, 0x0a, 0x0a, 0x05);
						txtContent.setLineSpacing(1, 1.2f);
						txtContent.setGravity(Gravity.LEFT);
						txtContent.setTextColor(Color.parseColor("#ffffff"));
						txtContent.setTextSize(16.0f);
						txtContent.setText(tipContents[i]);
						scrollContent.addView(txtContent);
						
						ScrollView scrollView = new ScrollView(MainActivity.this);
						scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						// Tagged with the page index so the page can be identified later.
						scrollView.setTag(i);
						scrollView.setFocusable(false);
						scrollView.addView(scrollContent);
						layout.addView(scrollView);
						
						tipViews.add(layout);
						ImageView dot = new ImageView(MainActivity.this);
						// Dot padding scales with screen height: e.g. 800px gives 8, 480px gives 6
						// and 320px gives 3.
						if(screenHeight > 700){
							dot.setPadding(8, 8, 8, 8);
						}else if(screenHeight > 400){
							dot.setPadding(6, 6, 6, 6);
						}else{
							dot.setPadding(3, 3, 3, 3);
						}
						dot.setImageResource(R.drawable.guide_round_tips);
						dotLayout.addView(dot);
					}
					
					// Title text is set but hidden, so only the pager content shows.
					tipsTitle.setText("酷拨电话");
					tipsTitle.setVisibility(View.GONE);
					tipsLoaded = true;
				}
				
				// Dots are read back from the layout, so dotCount equals the number of tip pages
				// just added.
				dotCount = dotLayout.getChildCount();
				dots = new ImageView[dotCount];
				
				if (dotCount != 0) {
					for (int i = 0; i < dotCount; i++) {
						dots[i] = (ImageView) dotLayout.getChildAt(i);
						dots[i].setEnabled(true);
						dots[i].setOnClickListener(dotClickListener);
						dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
					}
	     			// Marks the current page's dot as selected; currentPage is 0 on first build.
	     			dots[currentPage].setEnabled(false);// 选中状态
				}
				
			// The adapter gets the same list that was built above, in dot order, so page i matches
			// dots[i].
			tipsPager.setAdapter(new ViewListPagerAdapter(this, tipViews));// 设置适配器
			tipsPager.setOnPageChangeListener(new TipPageChangeListener(this));
	  } 
		
		/**
		 * A field initializer runs during construction, before onCreate, so this listener already
		 * exists when initTipViews attaches it to each dot.
		 */
		private View.OnClickListener dotClickListener = new TipDotClickListener(this);
	
	   //切换tab页卡
    final void switchTab(int index) {
     

     
    	// Only indices 0–4 have a case. Each case either returns when the tab is already current
    	// or builds an animation, so the code after the switch never sees a null animation for
    	// those indices.
    	Animation animation = null;
    	
        switch (index) {
	        case 0:
	        	 // Moving to the first tab slides the indicator from k*tabWidth back to 0; e.g.
	        	 // from tab 3 with tabWidth 96 it goes from 288 to 0.
	        	 if (currentIndex != 0) {
	        		 if (currentIndex == 1) {
		                    animation = new TranslateAnimation(1 * (tabWidth + 2 * slideOffset), 0 * (tabWidth + 2 * slideOffset), 0, 0);
		                } else if (currentIndex == 2) {
		                    animation = new TranslateAnimation(2 * (tabWidth + 2 * slideOffset), 0 * (tabWidth + 2 * slideOffset), 0, 0);
		                } else if (currentIndex == 3) {
		                    animation = new TranslateAnimation(3 * (tabWidth + 2 * slideOffset), 0 * (tabWidth + 2 * slideOffset), 0, 0);
		                } else if (currentIndex == 4) {
		                    animation = new TranslateAnimation(4 * (tabWidth + 2 * slideOffset), 0 * (tabWidth + 2 * slideOffset), 0, 0);
		                } 
	        		 dialTab.setChecked(true);
	        		 tabHost.setCurrentTab(0);
	        		 currentIndex = 0;
	        	 }else{
	        		// Already on this tab: no animation and no state change.
	        		return; 
	        	 }
	             break;
	        case 1:
	        	if (currentIndex != 1) {
		        	 if (currentIndex == 0) {
		                    // When coming from tab 0 the start is slideOffset instead of 0*(...);
		                    // with slideOffset 0 these are the same.
		                    animation = new TranslateAnimation(slideOffset, 1 * (tabWidth + 2 * slideOffset), 0, 0);
		                } else if (currentIndex == 2) {
		                    animation = new TranslateAnimation(2 * (tabWidth + 2 * slideOffset), 1 * (tabWidth + 2 * slideOffset), 0, 0);
		                } else if (currentIndex == 3) {
		                    animation = new TranslateAnimation(3 * (tabWidth + 2 * slideOffset), 1 * (tabWidth + 2 * slideOffset), 0, 0);
		                } else if (currentIndex == 4) {
		                    animation = new TranslateAnimation(4 * (tabWidth + 2 * slideOffset), 1 * (tabWidth + 2 * slideOffset), 0, 0);
		                }
		        	 logTab.setChecked(true);
		        	 tabHost.setCurrentTab(1);
	        		 currentIndex = 1;
	        	 }else{
	                return; 
	        	}	 
	             break; 
        case 2:
        	 if (currentIndex != 2) {
	        	 if (currentIndex == 0) {
	                    animation = new TranslateAnimation(slideOffset, 2 * (tabWidth + 2 * slideOffset), 0, 0);
	                } else if (currentIndex == 1) {
	                    animation = new TranslateAnimation(1 * (tabWidth + 2 * slideOffset), 2 * (tabWidth + 2 * slideOffset), 0, 0);
	                } else if (currentIndex == 3) {
	                    animation = new TranslateAnimation(3 * (tabWidth + 2 * slideOffset), 2 * (tabWidth + 2 * slideOffset), 0, 0);
	                } else if (currentIndex == 4) {
	                    animation = new TranslateAnimation(4 * (tabWidth + 2 * slideOffset), 2 * (tabWidth + 2 * slideOffset), 0, 0);
	                }
	        	 contactTab.setChecked(true);
	        	 tabHost.setCurrentTab(2);
        		 currentIndex = 2;
        	 }else{
                return; 
        	}
            break;   
        case 3:
        	if (currentIndex != 3) {
        	 if (currentIndex == 0) {
                    // Example: tabWidth 96, tab 0 to 3 animates x from 0 to 288; tab 4 to 3 goes
                    // from 384 to 288.
                    animation = new TranslateAnimation(slideOffset, 3 * (tabWidth + 2 * slideOffset), 0, 0);
                } else if (currentIndex == 1) {
                    animation = new TranslateAnimation(1 * (tabWidth + 2 * slideOffset), 3 * (tabWidth + 2 * slideOffset), 0, 0);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(2 * (tabWidth + 2 * slideOffset), 3 * (tabWidth + 2 * slideOffset), 0, 0);
                } else if (currentIndex == 4) {
                    animation = new TranslateAnimation(4 * (tabWidth + 2 * slideOffset), 3 * (tabWidth + 2 * slideOffset), 0, 0);
                }
        	 rechargeTab.setChecked(true);
        	 tabHost.setCurrentTab(3);
        	 currentIndex = 3;
        	}else{
        		return; 
        	} 
            break;
        case 4:
        	if (currentIndex != 4) {
	        	 if (currentIndex == 0) {
	                    animation = new TranslateAnimation(slideOffset, 4 * (tabWidth + 2 * slideOffset), 0, 0);
	                } else if (currentIndex == 1) {
	                    animation = new TranslateAnimation(1 * (tabWidth + 2 * slideOffset), 4 * (tabWidth + 2 * slideOffset), 0, 0);
	                } else if (currentIndex == 2) {
	                    animation = new TranslateAnimation(2 * (tabWidth + 2 * slideOffset), 4 * (tabWidth + 2 * slideOffset), 0, 0);
	                } else if (currentIndex == 3) {
	                    animation = new TranslateAnimation(3 * (tabWidth + 2 * slideOffset), 4 * (tabWidth + 2 * slideOffset), 0, 0);
	                }
	        	 moreTab.setChecked(true);
	        	 tabHost.setCurrentTab(4);
	        	 currentIndex = 4;
        	}else{
        		return;
        	}
            break;  
        }

        // fillAfter keeps the indicator drawn at its end offset, because a TranslateAnimation does
        // not move the view's layout; the next switch starts from the offset computed for
        // currentIndex.
        animation.setFillAfter(true);
        animation.setDuration(300);
        selectedIndicator.startAnimation(animation);
	 }

	// 给文字加下划线
	static void underlineText(TextView view) {
		// Underlines the whole current text by wrapping it in a span that covers every character.
		String text = view.getText().toString();
		SpannableString underlined = new SpannableString(text);
		underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(underlined);
	}

	// 提示标题淡入
	static void startTitleAnimation(TextView view) {
		// Fades the view in from fully transparent to opaque over half a second.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		view.startAnimation(animation);
	}

	// 切换到指定的提示页并更新圆点状态
	static void selectTipPage(MainActivity activity, int page, boolean smoothScroll) {
		// Ignores out-of-range pages and the current page; e.g. with 4 dots, page 4 or -1 does
		// nothing. Otherwise the old dot is re-enabled, the new one disabled, and the pager moved,
		// keeping the dots invariant.
		if (page >= 0 && page <= activity.dotCount - 1 && activity.currentPage != page) {
			activity.dots[activity.currentPage].setEnabled(true);
			activity.dots[page].setEnabled(false);
			activity.currentPage = page;
			activity.tipsPager.setCurrentItem(page, smoothScroll);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Each registration made in onCreate is undone here, and most fields are cleared so a
		// second pass skips them.
		if (tipsUpdateReceiver != null) {
			unregisterReceiver(tipsUpdateReceiver);
			tipsUpdateReceiver = null;
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		if (pageSelectReceiver != null) {
			unregisterReceiver(pageSelectReceiver);
			pageSelectReceiver = null;
		}
		
		if(logoutReceiver != null){
			unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
		
		if(contactObserver != null){
			getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}
		if(callLogReceiver!=null) unregisterReceiver(callLogReceiver);	
		
		if(networkReceiver != null) unregisterReceiver(networkReceiver);
		
		if (accountUpdateReceiver != null) {
			unregisterReceiver(accountUpdateReceiver);
			accountUpdateReceiver = null;
		}

		// Stops a pending notice countdown so it does not tick after the activity is gone.
		if(noticeCountdown != null){
			uiHandler.removeCallbacks(noticeCountdown);
			noticeCountdown = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops tip auto-rotation while the activity is not in front; onResume posts it again.
		this.uiHandler.removeCallbacks(this.autoScrollTask);
	}

	@Override
	protected void onResume() {
		super.onResume();


		// Removing first ensures only one rotation task is pending; its first run comes 5 seconds
		// after resume.
		this.uiHandler.removeCallbacks(this.autoScrollTask);
		this.uiHandler.postDelayed(this.autoScrollTask, 5000L);
			
		// With the dial-icon setting on, the floating window is hidden while this screen is shown;
		// onStop shows it again when the app goes to the background.
		if(engine.getSettings().getDialIcon() == true) {engine.setFloatWindowVisible(false);}
		// onStop sets this flag when the app leaves the foreground; it is used once here, and a
		// logged-in, connected user gets a DataPrefetchTask run.
		if(CallLogManager.defaultEnabled == true) {
			CallLogManager.defaultEnabled = false;
			if(Tools.isNetworkConnected()){
				if(UCallApplication.getEngine().checkLogin(false)){
					new DataPrefetchTask(this).execute(new String[]{""});
				}
			}
		}
	}

		/**
		 * Limits the upgrade dialog to once per activity instance, unless the app info update flag
		 * is 1, in which case it shows on every call.
		 */
		private boolean versionDialogShown = false; 
	/**
	 * Either launches the upgrade dialog or, failing that, shows at most one notice dialog per 24
	 * hours, built from stored tips.
	 */
	final void showNotices() {
		boolean upgrade = false;
			if(engine.isVersionChecked()){
				if(!versionDialogShown || UCallApplication.getEngine().getAppInfo().getUpdateFlag()==1){
					// An empty version URL means there is nothing to offer, so no dialog is shown
					// and notices may show instead.
					if(engine.getAppInfo().getVersionUrl().length() > 0){
						Intent intent = new Intent(this, VersionDialogActivity.class);
						intent.putExtra("hasNew", true);
						intent.putExtra("verdesc", engine.getAppInfo().getVersionDesc());
						intent.putExtra("verurl", engine.getAppInfo().getVersionUrl());
						startActivity(intent);
						upgrade = true;    
						versionDialogShown = true;
					}
				}
			}
			
			// An upgrade dialog suppresses the notice dialog for this call.
			if(upgrade){
			}else{
				Long daily = engine.getAppInfo().getLastNoticeTime();
				Long now = System.currentTimeMillis();
				// This is a rolling 24-hour window in either direction, not a calendar day; e.g.
				// last notice at 10:00 and now 09:00 the next day is 23 hours, so it counts as the
				// same day and is skipped.
				boolean sameday = (Math.abs(now - daily) > 24 * 60 * 60 * 1000) ? false : true;
				
				if(!sameday){
					List<TipInfo> listTips = TipsDao.loadTips();		
					// A null or empty tip list shows nothing and leaves the timestamp unchanged.
					if(listTips != null){
						int notifyCount = listTips.size();
						if(notifyCount != 0){
							// The timestamp is stored before pages are built, so even if every tip
							// is skipped below, the 24-hour window restarts.
							engine.getAppInfo().setLastNoticeTime(System.currentTimeMillis());
							
							List notifyViews = new ArrayList();
							TextView txtTitle;
							TextView txtContent;
							RelativeLayout.LayoutParams txtTLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							for(int i = 0; i < notifyCount; i++){
								TipInfo tip = listTips.get(i);
								// A tip is dropped only when both its title and content are empty;
								// one non-empty field is enough to get a page.
								if("".equals(tip.title) && "".equals(tip.content))
									continue;
								
								txtTitle = new TextView(this);
								txtTitle.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								txtTitle.setPadding(0, 10, 0, 10);
							 	txtTitle.setGravity(Gravity.CENTER);
								txtTitle.setTextColor(Color.parseColor("#09ceff"));
								txtTitle.setTextSize(24.0f);
								txtTitle.setText(tip.title);
								
								txtContent = new TextView(this);
								txtContent.setLineSpacing(1, 1.2f);
								txtContent.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								txtContent.setGravity(Gravity.TOP);
								// The content is passed through HtmlTextHelper and rendered with
								// two resource colors, so it may carry markup.
								String strContent = HtmlTextHelper.format(tip.content);
								HtmlTextHelper.setHtmlText(strContent, txtContent, getResources().getColor(R.color.ucallbg), getResources().getColor(R.color.commTextColor));
								
								LinearLayout contentLayout = new LinearLayout(this);
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								contentLayout.setOrientation(LinearLayout.VERTICAL);
								contentLayout.setGravity(Gravity.TOP);
								contentLayout.setLayoutParams(layoutParams);
								contentLayout.setPadding(10, 0, 10, 10);
								contentLayout.addView(txtTitle);
								contentLayout.addView(txtContent);
								
								ScrollView scrollView = new ScrollView(this);
								scrollView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								scrollView.addView(contentLayout);
								
								
								
								notifyViews.add(scrollView);
							}
							
							// Counts built pages, which can be fewer than the tips loaded, because
							// empty tips are skipped.
							final int pageCount = notifyViews.size();
							final CustomDialog dialog = new CustomDialog(MainActivity.this, true);
							dialog.setTopImage(R.drawable.notifies_img_top);
							dialog.setTitle("系统公告");
							TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
							title.setTextColor(Color.WHITE);
							dialog.setContentLayout(R.layout.dialog_notifies);
							
							LinearLayout linearlayout = (LinearLayout) dialog.findViewById(R.id.linear);
							linearlayout.setBackgroundResource(R.drawable.sys_notify_bg);
							
							ViewPager notifyPager = (ViewPager) dialog.findViewById(R.id.vp_notifies);
						
							LinearLayout linearBottom = (LinearLayout) dialog.findViewById(R.id.linear_bottom);
							TextView txtPage = (TextView) dialog.findViewById(R.id.txt_page);
							// The page counter shows only with more than one page; it starts at
							// "1/N" with the first character highlighted, e.g. the "1" in "1/5".
							if(pageCount > 1){
								linearBottom.setVisibility(View.VISIBLE);
								SpannableStringBuilder builder = new SpannableStringBuilder("1/" + pageCount);
								//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
								ForegroundColorSpan highLightSpan = new ForegroundColorSpan(getResources().getColor(R.color.textHighLight));
								//highlight the first character
								builder.setSpan(highLightSpan,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								txtPage.setText(builder);
							}else{
								linearBottom.setVisibility(View.GONE);
							}
							
							ImageButton imgBtnPrev = (ImageButton) dialog.findViewById(R.id.btn_up);
							imgBtnPrev.setOnClickListener(new PrevPageClickListener(this, notifyPager));
							
							ImageButton imgBtnNext = (ImageButton)dialog.findViewById(R.id.btn_down);
							imgBtnNext.setOnClickListener(new NextPageClickListener(this, notifyPager));
							 
							 notifyPager.setAdapter(new ViewListPagerAdapter(this, notifyViews));// 设置适配器
							 // The change listener gets the counter view and both buttons so it
							 // can update them as pages change.
							 notifyPager.setOnPageChangeListener(new PageIndicatorListener(this, pageCount, txtPage, imgBtnPrev, imgBtnNext));
							 
							 // The dialog is 95% of the screen width and 60% of the height.
							 dialog.getWindow().setLayout(ScreenUtils.widthPercent(this, 0.95), ScreenUtils.heightPercent(this, 0.6));
							 dialog.getWindow().setWindowAnimations(R.style.dialog);
							 dialog.setOnCancelListener(new DialogCancelListener(this));
							 dialog.show();
							 
							 final TextView countDown = (TextView) dialog.findViewById(R.id.txt_nofitytime);
							 // Any earlier countdown is removed before a new one starts, so only
							 // one ticks at a time; the first tick comes one second after the
							 // dialog shows.
							 countdownSeconds = 29;
							 if(noticeCountdown != null) uiHandler.removeCallbacks(noticeCountdown);
							 noticeCountdown = new CountdownTask(this, countDown, dialog);						
							 uiHandler.postDelayed(noticeCountdown, 1000);
						}
					}
				}
			}
	}
	
	/**
	 * Pending notice countdown; removed and cleared in onDestroy, and replaced each time a notice
	 * dialog opens.
	 */
	Runnable noticeCountdown = null;
	
	int pendingPage = 0;
	/**
	 * Tip rotation runnable on uiHandler: posted in onResume and removed in onPause and onStop.
	 */
	private Runnable autoScrollTask;
	
    @Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		return super.dispatchTouchEvent(motionevent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate through savedInstanceState so the same tab reopens.
		outState.putInt("currentTab", tabHost.getCurrentTab());
	}

	@Override
	protected void onStart() {
		// Runs on every start, not only the first; the once-per-instance flag and the 24-hour
		// check stop repeats.
		showNotices();
		
		// The badge shows the unread tip count and is hidden when it is zero.
		int tipsCount = TipsDao.countUnread();
		if(tipsCount > 0){
			tipsCountText.setText(""+tipsCount);
			tipsCountText.setVisibility(View.VISIBLE);
		}else{
			tipsCountText.setVisibility(View.GONE);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Rotation stops while the activity is not visible.
		uiHandler.removeCallbacks(this.autoScrollTask);
		// The float window and the call-log flag change only when the whole app has left the
		// foreground, not when another of its screens covers this one.
		boolean inForeground = Tools.isAppInForeground(this);
		
		if(engine.getSettings().getDialIcon() == true && inForeground == false) {engine.setFloatWindowVisible(true);}
		if(inForeground == false) CallLogManager.defaultEnabled = true;
		super.onStop();
	}

}
