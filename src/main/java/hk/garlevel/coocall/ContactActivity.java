/*
 * Contacts tab: a searchable contact list with a letter side bar and a floating letter popup
 * placed straight into the window manager. onCreate wires the views to package-level helper
 * classes (handler, adapter, scroll, letter, search and load task), which read and write this
 * activity's package-visible fields such as contacts, letterIndex, searchText and
 * selectedPosition. ContactLoadTask fills the list, and buildLetterIndex does nothing until
 * contacts is set. Back presses move the parent tab host to the background instead of finishing.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.garlevel.ucall.data.ContactItem;
import hk.garlevel.ucall.helper.ScreenUtils;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ContactListLetterView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactActivity extends Activity {

    @Override
    public void onBackPressed() {
        Tools.moveToBackground(getParent());
    }

    // 静态
    public static Handler handler = null;

    // 菜单
    EditText searchEdit;
    private ImageButton addButton;

    // 列表
    ListView listView;
    TextView emptyView;

    // 弹出框
    RelativeLayout letterPopup;
    TextView letterText;

    // 对象
    ContactListAdapter adapter;
    ArrayList<ContactItem> contacts = null;
    ContactHideRunnable letterHideTask;
    Vibrator vibrator;
    /**
     * Maps an uppercase section letter, or "#", to the row where that section starts;
     * buildLetterIndex replaces the whole map on each call.
     */
    HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();
    /**
     * Parallel to contacts: letters[i] holds the section letter only on a row that starts a
     * section and is null on every other row.
     */
    String[] letters;
    WindowManager windowManager;

    // 变量
    String servicePhone;
    int firstVisibleIndex, lastVisibleIndex;
    /**
     * Position of the selected row, -1 when none is selected.
     */
    int selectedPosition = -1;

    // 辅助
    private ContactListLetterView letterView = null;
    /**
     * Extra entry for the service line, built in onCreate from a fixed name and servicePhone.
     */
    ContactItem contactHelper = null; // 免费客服

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static handler is set before the layout is inflated, so it already points at this
        // instance while the views are wired up.
        handler = new ContactListHandler(this);

        setContentView(R.layout.contact);

        searchEdit = (EditText) findViewById(R.id.edit_search);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new AddContactClickListener(this));

        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        // 添加免费客服到联系人列表
        contactHelper = new ContactItem();
        contactHelper.setName("\u514d\u8d39\u5ba2\u670d"); // 免费客服
        // The service number comes from the engine's app info; when it is null or empty, the fixed
        // fallback below is used instead.
        servicePhone = UCallApplication.getEngine().getAppInfo().getServicePhone();
        if (servicePhone == null || servicePhone.length() == 0)
            servicePhone = "075500000000";
        contactHelper.setPhoneNumber(servicePhone);

        letterView = (ContactListLetterView) findViewById(R.id.letterView);
        letterView.setLetterListener(new ContactLetterListener(this));

        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ContactScrollListener(this));

        letterHideTask = new ContactHideRunnable(this);

        // 构造弹出框
        letterPopup = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.contact_letter_view, null);
        letterText = (TextView) letterPopup.findViewById(R.id.txt_letter);
        // The popup starts hidden; the letter listener and letterHideTask show and hide it later.
        letterPopup.setVisibility(View.INVISIBLE);

        // The popup window can neither be touched nor focused, so touches and key input pass
        // through to the list beneath it, and TRANSLUCENT lets its background blend over the
        // screen.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_TOUCHABLE
                        | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Because the popup is attached to the window manager and not to this layout, it outlives
        // the activity's views unless onDestroy removes it.
        windowManager.addView(letterPopup, lp);

        // 监听列表控件用于隐藏键盘
        listView.setOnTouchListener(keyboardDismissListener);
        // 搜索框的退格按钮
        findViewById(R.id.btn_backspace).setOnClickListener(backspaceListener);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE); // 获取震动引用

        // 输入搜索内容时过滤
        searchEdit.addTextChangedListener(new ContactSearchWatcher(this));

        // Starts the first load of the contact list in the background as soon as the activity is
        // created.
        new ContactLoadTask(this).execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除弹出框, unless the logout message (ContactListHandler 3) took it already
        if (letterPopup.getParent() != null)
            windowManager.removeView(letterPopup);
        // Clears the static handler so it no longer refers to this destroyed activity.
        handler = null;
    }

    @Override
    protected void onPause() {
        // The soft keyboard is hidden before the activity pauses so it does not stay on screen
        // over the next tab.
        ScreenUtils.hideKeyboard(searchEdit);
        super.onPause();
    }

    private final String freeServiceName = "\u514d\u8d39\u5ba2\u670d";
    /**
     * Current search filter; it starts empty, which means no filter.
     */
    String searchText = "";
    private View.OnClickListener backspaceListener = new ContactBackspaceListener(this);
    private View.OnTouchListener keyboardDismissListener = new ContactKeyboardDismissListener(
            this);

    /**
     * Returns the name as a spannable and colours it red from start up to the index passed as len;
     * a start of -1 returns the text with no span.
     */
    static SpannableString highlight(String name, int start, int len) {
        SpannableString text = new SpannableString(name);

        if (start != -1)
            text.setSpan(new ForegroundColorSpan(Color.RED), start, len,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }

    // 创建字母索引
    public final void buildLetterIndex() {
        // With no contacts loaded, the earlier index and letters array are left as they were.
        if (contacts == null)
            return;

        // Both structures are rebuilt from scratch, so sections from a previous list never survive
        // a reload.
        letterIndex = new HashMap();
        letters = new String[contacts.size()];
        char letter, lastLetter;
        String name, firstLetter;

        for (int i = 0; i < contacts.size(); i++) {
            name = contacts.get(i).getSortKey();
            if (name == null || name.length() <= 0)
                letter = ' ';
            else {
                letter = name.charAt(0);
            }

            // A null or empty key counts as ' '. Keys outside a-z all count as '#' (as in the
            // adapter's headers), so a run of them starts once, with its first row.
            lastLetter = ' ';
            if (i > 0) {
                name = contacts.get(i - 1).getSortKey();
                if (name != null && name.length() > 0)
                    lastLetter = name.charAt(0);
                if (lastLetter < 'a' || lastLetter > 'z')
                    lastLetter = '#';
            }
            // Only lowercase a to z count as letters: a key starting with 'A' or '1' falls into
            // '#'. For keys "apple", "avocado", "bob", "1x" this gives letters[0]="A",
            // letters[2]="B", letters[3]="#" and the map {A=0, B=2, #=3}.
            if (letter < 'a' || letter > 'z')
                letter = '#';

            if (letter != lastLetter) {
                firstLetter = "" + letter;
                if (letter < 'a' || letter > 'z')
                    firstLetter = "#";
                firstLetter = firstLetter.toUpperCase();

                // If the same letter starts a section twice, for example two separate runs of '#',
                // the later row overwrites the earlier one in the map, while letters keeps both.
                letterIndex.put(firstLetter, i);
                letters[i] = firstLetter;
            }
        }
    }
}
