/*
 * Dial pad screen: digit and function keys all go to one click listener, the delete key also takes
 * a long click, and DialInputWatcher follows the typed number. onCreate reads the engine settings,
 * creates the static handler, hides the system keyboard so only the on-screen pad types, and
 * creates the tone generator that playKeyTone uses. onResume rereads the call mode and the key
 * tone and vibrate flags, so changes made elsewhere take effect when the screen returns. onDestroy
 * releases the tone generator and clears the static handler.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.app.Service;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.ucall.data.CallSettings;
import hk.garlevel.ucall.helper.ScreenUtils;
import hk.garlevel.ucall.helper.Tools;

import java.lang.reflect.Method;

public class DialActivity extends Activity {

    @Override
    public void onBackPressed() {
        Tools.moveToBackground(getParent());
    }

    // 静态
    public static Handler handler;

    // 对象
    private TextWatcher textWatcher = new DialInputWatcher(this);
    EditText numberField;
    ImageButton deleteButton;
    private ImageButton callButton;
    private ImageButton addButton;
    private LinearLayout modelLayout;
    ImageView modelImage;
    TextView modelText;
    ToneGenerator toneGenerator;
    /**
     * Settings object cached from the engine in onCreate and read for the call mode on each
     * resume.
     */
    CallSettings engineSettings;
    Vibrator vibrator;
    /**
     * Key tone and vibrate switches, refreshed from the engine settings on every resume.
     */
    boolean keyToneOn;
    boolean keyVibrateOn;

    // 变量
    int screenWidth;

    // 事件
    private View.OnClickListener keyClickListener = new DialKeypadClickListener(this);
    /**
     * A long press on the delete key goes to this listener.
     */
    private View.OnLongClickListener keyLongClickListener = new DialLongClearListener(this);

    // 根据按键播放按键音
    static void playKeyTone(DialActivity activity, int viewId) {
        // Each digit key maps to its own DTMF tone played for 100 ms. Any other view id, such as
        // the left or right key or delete, plays the DTMF 0 tone.
        switch (viewId) {
        case R.id.ibtn_key_1:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_1, 100);
            break;
        case R.id.ibtn_key_2:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_2, 100);
            break;
        case R.id.ibtn_key_3:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_3, 100);
            break;
        case R.id.ibtn_key_4:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_4, 100);
            break;
        case R.id.ibtn_key_5:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_5, 100);
            break;
        case R.id.ibtn_key_6:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_6, 100);
            break;
        case R.id.ibtn_key_7:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_7, 100);
            break;
        case R.id.ibtn_key_8:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_8, 100);
            break;
        case R.id.ibtn_key_9:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_9, 100);
            break;
        case R.id.ibtn_key_0:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);
            break;
        default:
            activity.toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dial);

        // 从全局空间中获取设置
        engineSettings = UCallApplication.getEngine().getSettings();

        // 拨号盘消息处理
        handler = new DialMessageHandler(this);

        // 获取宽度
        screenWidth = ScreenUtils.widthPercent(this, 1.0);

        // 获取号码输入框
        numberField = (EditText) findViewById(R.id.edit_telnum);
        numberField.addTextChangedListener(textWatcher);

        // On API 10 and below the field takes no input type at all, so no system keyboard appears
        // while the cursor still works.
        if (Build.VERSION.SDK_INT <= 10)
            numberField.setInputType(InputType.TYPE_NULL); // for api 10
        else {
            // 禁用默认键盘
            getWindow().setSoftInputMode(
                    WindowManager
                            .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // The method that stops the keyboard showing on focus is looked up by name through
            // reflection, trying one name and then the other. If neither call succeeds the
            // exception is swallowed, and only the window's always-hidden input mode still
            // applies.
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[]{boolean.class});
                method.setAccessible(true);
                method.invoke(numberField, Boolean.valueOf(false));
            } catch (Exception e) {
                try {
                    Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                    method.setAccessible(true);
                    method.invoke(numberField, Boolean.valueOf(false));
                } catch (Exception e1) {

                }
            }
        }

        // 菜单按钮事件
        deleteButton = (ImageButton) findViewById(R.id.ibtn_key_del);
        // The delete key shares the keypad click listener and gets its own long-click listener.
        deleteButton.setOnClickListener(keyClickListener);
        deleteButton.setOnLongClickListener(keyLongClickListener);
        deleteButton.setEnabled(false); // DialInputWatcher enables it once a number is typed
        callButton = (ImageButton) findViewById(R.id.btn_call);
        callButton.setOnClickListener(keyClickListener);

        modelImage = (ImageView) findViewById(R.id.img_model);
        modelText = (TextView) findViewById(R.id.txt_model);
        // onResume shows the mode again, as it may have been changed on another screen.
        modelImage.setImageResource(engineSettings.getOpenVeryFree() ? R.drawable.dial_img_model_checked : R.drawable.dial_img_model_normal);
        // Tapping anywhere in the mode area toggles the call mode through DialModeToggleListener.
        modelLayout = (LinearLayout) findViewById(R.id.linear_model);
        modelLayout.setOnClickListener(new DialModeToggleListener(this));

        // 点击添加好友按钮事件
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new DialAddClickListener(this));

        // 键盘按钮事件绑定
        findViewById(R.id.ibtn_key_0).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_1).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_2).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_3).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_4).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_5).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_6).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_7).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_8).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_9).setOnClickListener(keyClickListener);

        // The two side keys, left and right of zero, go through the same keypad listener as the
        // digits.
        findViewById(R.id.ibtn_key_l).setOnClickListener(keyClickListener);
        findViewById(R.id.ibtn_key_r).setOnClickListener(keyClickListener);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE); // 获取震动引用
        // ToneGenerator.MAX_VOLUME is 100, so the tones play at 100 * 7 / 10 = 70 on the music
        // stream.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME * 7 / 10); // 创建音效引用

        // 提示信息滚动
        TextView txt = (TextView) findViewById(R.id.txt_hint);
        // A marquee TextView only scrolls while it is selected, so selecting it starts the hint
        // scrolling.
        txt.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the generator's native resources; playKeyTone must not run on this instance after
        // this point.
        toneGenerator.release();
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The mode image and label are refreshed on each resume so a mode change made on another
        // screen shows up. Padding below depends on screenWidth: any value above 400 gets
        // 20/10/20/15, and anything else gets 10/5/10/10.
        if (engineSettings.getOpenVeryFree()) {
            modelImage.setImageResource(R.drawable.dial_img_model_checked);
            modelText.setBackgroundResource(R.drawable.dial_img_model_checked);
            modelText.setText("\u52b2\u7701\u6a21\u5f0f"); // 劲省模式
        }
        else {
            modelImage.setImageResource(R.drawable.dial_img_model_normal);
            modelText.setBackgroundResource(R.drawable.dial_img_model_normal);
            modelText.setText("\u663e\u53f7\u6a21\u5f0f"); // 显号模式
        }
        // The flags are read fresh from the engine rather than from engineSettings, so they follow
        // the settings screen after each resume.
        keyToneOn = UCallApplication.getEngine().getSettings().getCallKeyVoice();
        keyVibrateOn = UCallApplication.getEngine().getSettings().getCallKeyShake();

        // 修改模式切换的按钮大小，根据屏幕分辨率
        if (screenWidth > 700)
            modelText.setPadding(20, 10, 20, 15);
        else if (screenWidth > 400)
            modelText.setPadding(20, 10, 20, 15);
        else
            modelText.setPadding(10, 5, 10, 10);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
