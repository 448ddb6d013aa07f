/*
 * Shows keypad sound, keypad vibration and notification icon preferences as three check boxes that
 * share one SystemSetCheckListener. Their values come from the engine's settings object, which is
 * stored in the settings field inherited from UCallActivity.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;

public class SystemSetActivity extends UCallActivity
{
    private CheckBox keyVoiceBox;

    private CheckBox keyVibratorBox;

    private CheckBox notifyBox;

    private CompoundButton.OnCheckedChangeListener checkListener = new SystemSetCheckListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.systemset);

        settings = UCallApplication.getEngine().getSettings();

        keyVoiceBox = (CheckBox) this.findViewById(R.id.cbKeyVoice);

        keyVibratorBox = (CheckBox) this.findViewById(R.id.cbKeyVibrator);

        notifyBox = (CheckBox) this.findViewById(R.id.cbNotify);

        // The listeners are attached before the stored values are applied, so any setChecked that
        // changes a box from its layout state also calls the listener once during onCreate.
        keyVoiceBox.setOnCheckedChangeListener(checkListener);
        keyVibratorBox.setOnCheckedChangeListener(checkListener);
        notifyBox.setOnCheckedChangeListener(checkListener);

        keyVoiceBox.setChecked(settings.getCallKeyVoice());
        keyVibratorBox.setChecked(settings.getCallKeyShake());
        notifyBox.setChecked(settings.getDialIcon());
    }

}
