/*
 * A single button installs or uninstalls the auto-answer plugin through PluginToggleListener. The
 * button label and the installed flag are refreshed from the engine on every resume, so they match
 * the real state after an install or uninstall that happened outside this screen.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;
import android.widget.Button;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;

public class PluginManagerActivity extends UCallActivity
{
    private Button autoAnswerButton;

    /**
     * Kept in step with the button label by onResume: true means the button currently offers to
     * uninstall.
     */
    boolean installed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.plugin_manager);
        this.contentView = findViewById(R.id.ucallBg);

        autoAnswerButton = (Button) this.findViewById(R.id.btnAutoAnswer);
        autoAnswerButton.setOnClickListener(new PluginToggleListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (UCallApplication.getEngine().isAutoAnswerInstalled() == true)
        {
            autoAnswerButton.setText("卸    载");
            installed = true;
        }
        else
        {
            autoAnswerButton.setText("安    装");
            installed = false;
        }
    }
}
