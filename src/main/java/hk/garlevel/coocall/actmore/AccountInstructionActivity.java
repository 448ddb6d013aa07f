/*
 * Shows the account instruction layout and nothing more; there are no listeners, state or dialogs.
 */
package hk.garlevel.coocall.actmore;

import android.os.Bundle;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;

public class AccountInstructionActivity extends UCallActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.accountinstruction);
    }
}
