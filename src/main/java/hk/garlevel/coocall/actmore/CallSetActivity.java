/*
 * Shows call settings as three check boxes backed by the engine's CallSettings, plus a button that
 * opens the answer-number screen. All three boxes share one CallSetCheckListener, which receives
 * the activity. The current answer number is re-read on every resume, so a change made on the
 * other screen appears when the user returns.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.CallSettings;

public class CallSetActivity extends UCallActivity
{

    private Button answerTelnumButton;

    private CheckBox freeCallBox;

    private CheckBox autoAnswerBox;

    private CheckBox callMusicBox;

    private TextView curAnswerTelView;

    private CompoundButton.OnCheckedChangeListener checkListener = new CallSetCheckListener(this);

    /**
     * Taken from the engine in onCreate before any box is initialised; onResume also reads it and
     * relies on onCreate having run first.
     */
    CallSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.callset);
        this.contentView = findViewById(R.id.ucallBg);

        settings = UCallApplication.getEngine().getSettings();

        answerTelnumButton = (Button) this.findViewById(R.id.btnAnswerTelnum);

        freeCallBox = (CheckBox) this.findViewById(R.id.cbveryfree);

        autoAnswerBox = (CheckBox) this.findViewById(R.id.cbAutoAnsSwitch);

        callMusicBox = (CheckBox) this.findViewById(R.id.cbCallMusic);

        curAnswerTelView = (TextView) this.findViewById(R.id.tvCurAnswerTel);

        freeCallBox.setChecked(settings.getOpenVeryFree());
        freeCallBox.setOnCheckedChangeListener(checkListener);

        // Here the listener is attached before the stored value is applied, so setChecked calls it
        // whenever the stored auto-answer value differs from the box's initial state. The other
        // two boxes get their values first, so their listener is not called during setup.
        autoAnswerBox.setOnCheckedChangeListener(checkListener);
        autoAnswerBox.setChecked(settings.getAutoAnswer());

        callMusicBox.setChecked(settings.getPlayDialingSound());
        callMusicBox.setOnCheckedChangeListener(checkListener);

        answerTelnumButton.setOnClickListener(new OpenTelnumSetListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        curAnswerTelView.setText("当前：" + settings.getCurAnswerTelnum());

    }
}
