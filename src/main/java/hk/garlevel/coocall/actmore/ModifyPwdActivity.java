/*
 * A password change form with three password fields and a button whose ModifyPwdClickListener
 * receives the activity and can reach the package-visible fields. Dialog 1 is a progress dialog
 * shown while the new password is submitted; other dialog ids go to UCallActivity. A ModifyPwdTask
 * stored in modifyTask is cancelled when the screen is destroyed.
 */
package hk.garlevel.coocall.actmore;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.ucall.view.NoNetworkDialog;

public class ModifyPwdActivity extends UCallActivity
{
    EditText oldPwdInput; // 旧密码
    EditText newPwdInput; // 新密码
    EditText surePwdInput; // 确认密码
    private Button modifyButton;
    ModifyPwdTask modifyTask;
    /**
     * Package-visible and never assigned in this class, as is pendingNewPwd below.
     */
    String pendingOldPwd;
    String pendingNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modifypwd);
        this.contentView = super.findViewById(R.id.ucallBg);

        oldPwdInput = (EditText) this.findViewById(R.id.etOldPwd);
        newPwdInput = (EditText) this.findViewById(R.id.etNewPwd);
        surePwdInput = (EditText) this.findViewById(R.id.etSurePwd);

        modifyButton = (Button) super.findViewById(R.id.btnModifyPwd);
        modifyButton.setOnClickListener(new ModifyPwdClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            case 1:
                dialog = NoNetworkDialog.create(this,R.string.submittingNewpwd);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();

        if (modifyTask != null)
        {
            modifyTask.cancel(true);
        }
    }

}
