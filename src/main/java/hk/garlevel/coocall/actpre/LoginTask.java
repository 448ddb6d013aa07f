/*
 * Logs in on a background thread with params[0] as the id and params[1] as the password, with
 * dialog 5 shown meanwhile. A success result goes to the main screen, another result shows its
 * desc as a long toast, and a null result just closes the dialog.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.LoginResponse;
import hk.garlevel.ucall.view.ToastHelper;

final class LoginTask extends AsyncTask<String, Void, LoginResponse> {
    private PrecursorActivity activity;
    LoginTask(PrecursorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected LoginResponse doInBackground(String... params) {
        // Callers must pass at least two strings; LoginClickListener passes the id and the
        // password in that order.
        return UCallApplication.getEngine().login(params[0],
            params[1]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.removeDialog(5);
    }

    @Override
    protected void onPostExecute(LoginResponse result) {
        super.onPostExecute(result);
        this.activity.removeDialog(5);
        if(result != null) {
            if("success".equals(result.result)) {
                PrecursorActivity.goToMain(this.activity);
            } else {
                ToastHelper.show(this.activity, result.desc, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showDialog(5);
    }
}
