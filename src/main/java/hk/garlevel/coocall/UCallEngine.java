/*
 * Holds the service layer the screens call. getInstance makes the single engine on the application
 * Context the first time it is asked. A request method builds a request object and runs it on the
 * caller's thread; when the answer's result is "success", it writes the data into AppInfo or
 * AccountStore and sometimes sends a broadcast so that screens refresh. Methods that mark an
 * action name in running clear the mark in finally, so the mark goes even when the request throws.
 * The call, auto-answer and download helpers are made on first use under the engine's lock.
 */
package hk.garlevel.coocall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import hk.garlevel.coocall.actpre.LogoActivity;
import hk.garlevel.coocall.actpre.PrecursorActivity;
import hk.garlevel.ucall.api.AccountDetailResponse;
import hk.garlevel.ucall.api.AccountInfoRequest;
import hk.garlevel.ucall.api.AccountInfoResponse;
import hk.garlevel.ucall.api.AlipayChargeRequest;
import hk.garlevel.ucall.api.AlipayResponse;
import hk.garlevel.ucall.api.BasicResp;
import hk.garlevel.ucall.api.CallbackRequest;
import hk.garlevel.ucall.api.CaptchaRequest;
import hk.garlevel.ucall.api.CaptchaResponse;
import hk.garlevel.ucall.api.CardChargeRequest;
import hk.garlevel.ucall.api.PhoneCardChargeRequest;
import hk.garlevel.ucall.api.ChargeResponse;
import hk.garlevel.ucall.api.CodeRegisterRequest;
import hk.garlevel.ucall.api.DictRequest;
import hk.garlevel.ucall.api.FeedbackRequest;
import hk.garlevel.ucall.api.HttpServerManager;
import hk.garlevel.ucall.api.LoginRequest;
import hk.garlevel.ucall.api.ModifyPasswordRequest;
import hk.garlevel.ucall.api.ModifyPasswordResponse;
import hk.garlevel.ucall.api.RegisterRequest;
import hk.garlevel.ucall.api.CaptchaRegisterRequest;
import hk.garlevel.ucall.api.ResultResponse;
import hk.garlevel.ucall.api.FeedbackResponse;
import hk.garlevel.ucall.api.ServerResponse;
import hk.garlevel.ucall.api.ServerUrlManager;
import hk.garlevel.ucall.api.UdpServerManager;
import hk.garlevel.ucall.api.ServiceInfoResponse;
import hk.garlevel.ucall.api.SetAnstelRequest;
import hk.garlevel.ucall.api.SetAnstelResponse;
import hk.garlevel.ucall.api.SetPasswordRequest;
import hk.garlevel.ucall.api.TcpServerManager;
import hk.garlevel.ucall.api.TipsRequest;
import hk.garlevel.ucall.api.TipsResponse;
import hk.garlevel.ucall.api.UserInfoResp;
import hk.garlevel.ucall.api.UserInfoResponse;
import hk.garlevel.ucall.api.LoginResponse;
import hk.garlevel.ucall.api.VersionCheckRequest;
import hk.garlevel.ucall.api.VersionResponse;
import hk.garlevel.ucall.data.AccountStore;
import hk.garlevel.ucall.data.AppComponents;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.CallSettings;
import hk.garlevel.ucall.data.FeatureStore;
import hk.garlevel.ucall.data.TelephonyInfo;
import hk.garlevel.ucall.data.TipsDao;
import hk.garlevel.ucall.helper.AutoAnswerOptions;
import hk.garlevel.ucall.helper.CallController;
import hk.garlevel.ucall.helper.CallRecorder;
import hk.garlevel.ucall.helper.DownloadHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's engine: one per process, made by UCallApplication. It holds the data components and
 * the four server-address managers, runs the server requests for the screens, and stores what
 * the answers carry (account, sign key, balance, version info, tips, service phone).
 */
public final class UCallEngine {

    /**
     * Set once by getInstance and never cleared; release frees helpers but leaves this instance in
     * place.
     */
    private static UCallEngine instance = null;

    private final Context context;
    private final AppComponents components;
    private final HttpServerManager httpServers;
    private final ServerUrlManager infoServers;
    private final TcpServerManager tcpServers;
    private final UdpServerManager udpServers;
    /**
     * Made with the engine; getConnection always returns this same object.
     */
    private final Connection connection = new Connection();
    /** Names of the actions running now; the screens ask for them to refuse double submits. */
    private final Set<String> running = new HashSet<String>();
    /**
     * Becomes true only through saveVersion with a "success" result; it is not stored, so every
     * new process starts with false.
     */
    private boolean versionChecked = false;

    /**
     * Private, so other code gets the engine only through getInstance; the components and the four
     * server managers are each made once here with the same Context.
     */
    private UCallEngine(Context context) {
        this.context = context;
        this.components = new AppComponents(context);
        this.httpServers = new HttpServerManager(context);
        this.infoServers = new ServerUrlManager(context);
        this.tcpServers = new TcpServerManager(context);
        this.udpServers = new UdpServerManager(context);
    }

    /** Made once, with the application as its Context. */
    public static synchronized UCallEngine getInstance() {
        // The method is synchronized on the class, so two threads asking at first use still share
        // one engine.
        if (instance == null)
            instance = new UCallEngine(UCallApplication.instance);
        return instance;
    }

    /** The push channel: every call-back opens and closes its own sockets, so nothing stays open. */
    public static final class Connection {
        public void keepAlive() {
        }

        public void reportFailure() {
        }

        public void close() {
        }
    }

    public void release() {
        // Only helpers that were made are released; callRecorder and autoAnswer have no release
        // step here.
        if (callController != null)
            callController.release();
        if (downloader != null)
            downloader.release();
    }

    public Connection getConnection() {
        return connection;
    }

    // ---- data

    public AppInfo getAppInfo() {
        return components.getHostInfo();
    }

    public TelephonyInfo getTelephonyInfo() {
        return components.getTelephonyInfo();
    }

    /** The one CallSettings of the process: it caches its values, so there must be only one. */
    public CallSettings getSettings() {
        return components.getSettings();
    }

    public CallLogManager getCallLogManager() {
        return components.getCallLogManager();
    }

    public AccountStore getAccountStore() {
        return components.getAccountStore();
    }

    public FeatureStore getFeatureStore() {
        return components.getFeatureStore();
    }

    /** Servers of the account, call-back and charge services. */
    public HttpServerManager getHttpEngine() {
        return httpServers;
    }

    /** Servers of the info service (version, tips, dictionary, feedback). */
    public ServerUrlManager getTcpEngine() {
        return infoServers;
    }

    /** Servers of the raw TCP call-back request. */
    public TcpServerManager getTcpUrlManager() {
        return tcpServers;
    }

    /** Servers of the UDP call-back push. */
    public UdpServerManager getUdpServerManager() {
        return udpServers;
    }

    // ---- state

    /** The launcher shortcut is added until a start has run to its end. */
    public boolean shouldAddShortcut() {
        return !getFeatureStore().isStartupFinished();
    }

    /**
     * True when an account is stored, not logged out, and stored by this version of the app. When
     * it is false and prompt is set, the login view opens.
     */
    public boolean checkLogin(boolean prompt) {
        AppInfo info = getAppInfo();
        // All three must hold: a non-empty phone, no logout flag, and a stored config version
        // equal to the running one. For example, config 12 with running version 13 gives false.
        boolean loggedIn = info.getPhone().length() > 0 && !info.isLogout()
                && info.getConfigVerCode() == info.getVerCode();
        if (!loggedIn && prompt) {
            Intent intent = new Intent(context, PrecursorActivity.class);
            intent.putExtra("whichView", 3);
            // NEW_TASK is required because context is the application, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return loggedIn;
    }

    /** True once this process has stored version info from the server. */
    public boolean isVersionChecked() {
        return versionChecked;
    }

    /**
     * Shows the app's icon in the status bar while it is away in the background (the dial-icon
     * setting); a tap brings the app back.
     */
    @SuppressWarnings("deprecation")
    public void setFloatWindowVisible(boolean visible) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (visible) {
            Intent intent = new Intent(context, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.dial_icon_text))
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                    .setOngoing(true).build();
            nm.notify(R.drawable.icon, notification);
        } else {
            nm.cancel(R.drawable.icon);
        }
    }

    /**
     * On a network at the main screen: refreshes the account, notices and dictionary. The thread
     * starts from the main thread's queue, after the main screen's onCreate has registered the
     * receivers of the broadcasts the refresh sends.
     */
    public void onNetworkConnected() {
        // With no login nothing is fetched, and checkLogin(false) never opens the login view.
        if (checkLogin(false)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The fetch runs on a new thread, so the network requests never block the main
                    // thread.
                    new Thread() {
                        public void run() {
                            prefetchData();
                        }
                    }.start();
                }
            });
        }
    }

    private boolean isRunning(String action) {
        // Every access to running takes its lock, because requests run on different threads and a
        // HashSet is not thread-safe.
        synchronized (running) {
            return running.contains(action);
        }
    }

    private void setRunning(String action, boolean on) {
        synchronized (running) {
            if (on)
                running.add(action);
            else
                running.remove(action);
        }
    }

    public boolean isLoginPending() {
        return isRunning("login");
    }

    /** A registration captcha or a feedback is being sent. */
    public boolean isSubmitting() {
        // "cap-reg" is the name requestCaptcha builds from type "reg".
        return isRunning("cap-reg") || isRunning("feedback");
    }

    /** A registration request is running. */
    public boolean isRequestPending() {
        return isRunning("register");
    }

    public boolean isRequestingCaptcha() {
        // Built by requestCaptcha from type "pwd".
        return isRunning("cap-pwd");
    }

    public boolean isResettingPwd() {
        return isRunning("set-pwd");
    }

    public boolean isModifyPwdRunning() {
        return isRunning("mod-pwd");
    }

    public boolean isSetTelnumRunning() {
        // Built by requestCaptcha from type "anstel".
        return isRunning("cap-anstel");
    }

    public boolean isTelnumSaveRunning() {
        return isRunning("set-anstel");
    }

    // ---- account requests

    private void saveAccount(String result, String unumber, String tel, String password, String regdate) {
        // An answer that is not "success" stores nothing, so a failed login keeps the account
        // stored before.
        if ("success".equals(result))
            getAppInfo().saveAccount(unumber, tel, password, regdate);
    }

    /** A new account, as registration answers it: stored with its first balance. */
    private void saveRegistration(String result, String unumber, String tel, String password, String regdate, int cbmoney) {
        saveAccount(result, unumber, tel, password, regdate);
        // Checked here as well, so the balance is written only together with the account.
        if ("success".equals(result))
            getAccountStore().setCbMoney(cbmoney);
    }

    private void saveVersion(String result, int state, String desc, String url) {
        if ("success".equals(result)) {
            getAppInfo().setVerState(state);
            getAppInfo().setVerDesc(desc);
            getAppInfo().setVerUrl(url);
            versionChecked = true;
        }
    }

    /** Signs in with a U-number or phone; the password is the key that signs the request. */
    public LoginResponse login(String id, String password) {
        // Set before the request and cleared in finally, so isLoginPending is true for the whole
        // round trip and false after success, failure or an exception.
        setRunning("login", true);
        try {
            LoginResponse resp = new LoginRequest().requestLogin(id, password);
            // The stored password is the one the caller gave; the other account fields come from
            // the answer.
            saveAccount(resp.result, resp.unumber, resp.tel, password, resp.regDate);
            // A login answer also carries the version info, so a successful login sets
            // versionChecked without a separate version request.
            saveVersion(resp.result, resp.verState, resp.verDesc, resp.verUrl);
            return resp;
        } finally {
            setRunning("login", false);
        }
    }

    /** Asks for a captcha SMS; type is "reg", "pwd" or "anstel". */
    public CaptchaResponse requestCaptcha(String tel, String type) {
        // The mark name joins "cap-" and type: "reg" feeds isSubmitting, "pwd" feeds
        // isRequestingCaptcha and "anstel" feeds isSetTelnumRunning.
        setRunning("cap-" + type, true);
        try {
            return new CaptchaRequest().execute(tel, type);
        } finally {
            setRunning("cap-" + type, false);
        }
    }

    /** Registers with the captcha sent to tel ("cap-reg"). */
    public AccountDetailResponse verifyCaptcha(String tel, String captcha) {
        // All three registration paths share the "register" mark, so isRequestPending covers any
        // of them.
        setRunning("register", true);
        try {
            AccountDetailResponse resp = new CaptchaRegisterRequest().register(tel, captcha);
            saveRegistration(resp.result, resp.unumber, resp.tel, resp.password, resp.regdate, resp.cbmoney);
            return resp;
        } finally {
            setRunning("register", false);
        }
    }

    /** Registers with the code of the SMS the app sent ("code-reg"). */
    public UserInfoResp registerWithCode(String code) {
        setRunning("register", true);
        try {
            UserInfoResp resp = new CodeRegisterRequest().register(code);
            saveRegistration(resp.result, resp.unumber, resp.tel, resp.password, resp.regdate, resp.cbmoney);
            return resp;
        } finally {
            setRunning("register", false);
        }
    }

    /** Registers the SIM's own number ("tel-reg"). */
    public UserInfoResponse registerWithTel(String tel) {
        setRunning("register", true);
        try {
            UserInfoResponse resp = new RegisterRequest().register(tel);
            // This answer carries the phone in its extra field, which is stored as the account's
            // tel.
            saveRegistration(resp.result, resp.unumber, resp.extra, resp.password, resp.regdate, resp.cbmoney);
            return resp;
        } finally {
            setRunning("register", false);
        }
    }

    public ResultResponse resetPassword(String tel, String newPwd, String captcha) {
        setRunning("set-pwd", true);
        try {
            // The argument order changes here: the request takes the captcha before the new
            // password.
            return new SetPasswordRequest().setPassword(tel, captcha, newPwd);
        } finally {
            setRunning("set-pwd", false);
        }
    }

    /** Changes the password; the request is signed with the old one, the new one then signs. */
    public ModifyPasswordResponse modifyPassword(String newPwd, String oldPwd) {
        setRunning("mod-pwd", true);
        try {
            // getUnumber reads the stored account, so an account has to be stored before this
            // call.
            ModifyPasswordResponse resp = new ModifyPasswordRequest().execute(getAppInfo().getUnumber(), newPwd, oldPwd);
            // On success the new password is stored; the other arguments are null.
            saveAccount(resp.result, null, null, newPwd, null);
            return resp;
        } finally {
            setRunning("mod-pwd", false);
        }
    }

    public SetAnstelResponse setAnstel(String tel, String captcha) {
        setRunning("set-anstel", true);
        try {
            return new SetAnstelRequest().execute(tel, captcha);
        } finally {
            setRunning("set-anstel", false);
        }
    }

    /** Fetches the account's balance and grades, stores them and tells the screens. */
    public AccountInfoResponse getAccountInfo() {
        // On success the balance and grades are stored with the current time in milliseconds, then
        // the updateaccount broadcast tells registered screens to read them again.
        AccountInfoResponse resp = new AccountInfoRequest().execute();
        if ("success".equals(resp.result)) {
            getAccountStore().saveAccount(resp.cbmoney, resp.notactivemoney, resp.dengji, resp.jifen,
                    resp.vip, System.currentTimeMillis());
            context.sendBroadcast(new Intent("hk.garlevel.ucall.updateaccount"));
        }
        return resp;
    }

    public VersionResponse getVersionInfo() {
        VersionResponse resp = new VersionCheckRequest().checkVersion();
        // Only a successful answer is stored, so a failed check leaves versionChecked as it was.
        saveVersion(resp.result, resp.verstate, resp.verdesc, resp.verurl);
        return resp;
    }

    public FeedbackResponse submitFeedback(String type, String text) {
        setRunning("feedback", true);
        try {
            return new FeedbackRequest().execute(type, text);
        } finally {
            setRunning("feedback", false);
        }
    }

    /** Asks the server to call the user back and connect the callee. */
    public ServerResponse requestCall(String number) {
        return new CallbackRequest().callAndWait(number);
    }

    /**
     * The three charge methods pass their arguments straight to the request and store nothing;
     * each answer goes back to the calling screen.
     */
    public AlipayResponse requestAlipay(int amount, String productId) {
        return new AlipayChargeRequest().requestCharge(amount, productId);
    }

    public BasicResp requestCardCharge(String cardNum, String cardPwd, int amount, int cardType, String productId) {
        return new PhoneCardChargeRequest().chargeCard(cardNum, cardPwd, amount, cardType, productId);
    }

    public ChargeResponse requestUcallCharge(String cardNum, String cardPwd, int amount, String productId) {
        return new CardChargeRequest().requestCharge(cardNum, cardPwd, amount, productId);
    }

    // ---- background loads

    /** Fetches the service phone and recommendation from the server's dictionary and stores it. */
    private void loadDicts() {
        ServiceInfoResponse resp = new DictRequest().fetchDicts(new String[] { "servicetel", "recommend" });
        // Only a non-empty value overwrites the stored phone, so a blank dictionary entry never
        // erases a known number.
        if ("success".equals(resp.result) && resp.serviceTel.length() > 0)
            getAppInfo().setServicePhone(resp.serviceTel);
    }

    /** The service's phone number, fetched from the server's dictionary when none is stored yet. */
    public String getServicePhone() {
        // An empty stored phone leads to a network fetch on the caller's thread; if that fetch
        // fails, the empty string is returned.
        if (getAppInfo().getServicePhone().length() == 0)
            loadDicts();
        return getAppInfo().getServicePhone();
    }

    /** At the splash of a logged-in start: signs in again, which brings the version info. */
    public void preload() {
        AppInfo info = getAppInfo();
        // Signs in again with the stored unumber and sign key, so the account and the version info
        // are refreshed in one request.
        login(info.getUnumber(), info.getSignKey());
        loadDicts();
    }

    /** Refreshes the account, the system notices and the dictionary. */
    public Object prefetchData() {
        // The account, tips and dictionary requests run one after another; a failed step does not
        // stop the next one, and only the account answer is returned.
        AccountInfoResponse account = getAccountInfo();
        TipsResponse tips = new TipsRequest().execute();
        if ("success".equals(tips.result)) {
            TipsDao.applyChanges(tips.tipList);
            // Sent after the tips are applied, so receivers that read TipsDao see the new tips.
            context.sendBroadcast(new Intent("hk.garlevel.ucall.tipsupdate"));
        }
        loadDicts();
        return account;
    }

    // ---- call flow, auto-answer and downloads

    private CallController callController = null;
    private CallRecorder callRecorder = null;
    private AutoAnswerOptions autoAnswer = null;
    private DownloadHelper downloader = null;

    /** At the end of MainActivity.onCreate: from now on the phone's state is followed for call-backs, if no call has begun it. */
    public void onMainCreated() {
        // Called for its side effect: the first call makes the recorder and the controller.
        getCallRecorder();
    }

    /** Logs the call-back calls; the CallController, made with it, waits for the call-back it starts. */
    public synchronized CallRecorder getCallRecorder() {
        // Both helpers are made together under the engine's lock, so callController is set
        // whenever callRecorder is.
        if (callRecorder == null) {
            callRecorder = new CallRecorder(context, getCallLogManager());
            callController = new CallController(context, this);
        }
        return callRecorder;
    }

    public synchronized AutoAnswerOptions callOptions() {
        // Made from the current settings on first use; enableAutoAnswer replaces it with a new
        // one.
        if (autoAnswer == null)
            autoAnswer = new AutoAnswerOptions(getSettings());
        return autoAnswer;
    }

    /** The auto-answer plug-in's service is bound. */
    public boolean isServiceBound() {
        // False until getCallRecorder has made the controller.
        return callController != null && callController.isServiceBound();
    }

    /** Made at first use, on the main thread. */
    public synchronized DownloadHelper getDownloader() {
        if (downloader == null)
            downloader = new DownloadHelper(context);
        return downloader;
    }

    /** The auto-answer plug-in is another program; the app uses it while auto-answer is on. */
    public boolean isAutoAnswerInstalled() {
        // Reads the stored auto-answer setting; the device is not checked for the plug-in.
        return getSettings().getAutoAnswer();
    }

    public void enableAutoAnswer() {
        getSettings().setAutoAnswer(true);
        // Rebuilt after the setting is written, so callOptions returns options made with the new
        // value.
        autoAnswer = new AutoAnswerOptions(getSettings());
    }

    public void disableAutoAnswer() {
        getSettings().setAutoAnswer(false);
        // Unbinds only when the controller exists; the auto-answer options object is kept as it
        // is.
        if (callController != null)
            callController.unbindService();
    }
}
