/*
 * Registers the activity's localPhone with the engine after a 3 s pause on a background thread,
 * while dialog 8 is shown. On success it goes to the main screen through
 * PrecursorActivity.goToMain. A non-success result shows its desc as a long toast, and a null
 * result only closes the dialog. The String parameters passed to execute are not read.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.UserInfoResponse;
import hk.garlevel.ucall.view.ToastHelper;

final class DelayedQueryTask extends
        AsyncTask<String, Object, UserInfoResponse> {
    private PrecursorActivity activity;
    DelayedQueryTask(PrecursorActivity activity){
        this.activity = activity;
    }
    /**
     * Waits 3 s before registering localPhone with the server. An interrupt only cuts the wait short;
     * the registration still runs.
     */
    private UserInfoResponse queryAfterDelay(){
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return UCallApplication.getEngine().registerWithTel(this.activity.localPhone);
    }
    @Override
    protected UserInfoResponse doInBackground(String... params) {
        return queryAfterDelay();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The dialog is removed both here and in onPostExecute, so it closes whichever way the
        // task ends.
        this.activity.removeDialog(8);
    }

    @Override
    protected void onPostExecute(UserInfoResponse result) {
        super.onPostExecute(result);
        this.activity.removeDialog(8);
        if(result != null) {
            if("success".equals(result.result)){
                PrecursorActivity.goToMain(this.activity);
            } else {
                ToastHelper.show(this.activity, result.desc, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showDialog(8);
    }
}
