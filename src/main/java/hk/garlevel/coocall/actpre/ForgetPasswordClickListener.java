/*
 * Opens ForgetPwdActivity from the owning activity with an explicit intent on each click. The
 * current activity is not finished here, so it stays beneath the new one.
 */
package hk.garlevel.coocall.actpre;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actother.ForgetPwdActivity;

final class ForgetPasswordClickListener implements View.OnClickListener {
    private PrecursorActivity activity;
    ForgetPasswordClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {      
        Intent intent = new Intent(this.activity, ForgetPwdActivity.class);
        this.activity.startActivity(intent);    
    }
}
