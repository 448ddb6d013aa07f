/*
 * Registers the device automatically. On a background thread it stores the IMSI, a generated
 * registration text and the digits of that text on the activity. It texts the registration text to
 * the engine's service phone, then polls the engine with the digits until it reports success.
 * onPreExecute shows dialog 7, and both onPostExecute and onCancelled remove it. The smsSent flag
 * is set on the background thread and read on the UI thread to choose the outcome.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.UserInfoResp;
import hk.garlevel.ucall.helper.SmsSender;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

final class AutoRegisterTask extends
        AsyncTask<String, Void, UserInfoResp> {
    /**
     * Set only by autoRegister. When it is false, onPostExecute shows the fixed failure toast
     * whatever the result is.
     */
    private boolean smsSent = false;
    private PrecursorActivity activity;
    AutoRegisterTask(PrecursorActivity activity) {
        this.activity = activity;
    }
    /**
     * Writes pendingImsi, pendingSmsContent and pendingCode onto the shared activity. Returns null
     * when sending throws, since polling is then skipped.
     */
    private UserInfoResp autoRegister(){
        this.activity.pendingImsi = UCallApplication.getEngine()
            .getTelephonyInfo().getImsi();
        this.activity.pendingSmsContent = Tools.buildRegCode();
        // Only the digits of the generated text are used for polling, while the full text is what
        // gets sent by SMS.
        this.activity.pendingCode = Tools
            .digitsOnly(this.activity.pendingSmsContent);
        String phoneNumber = UCallApplication.getEngine().getServicePhone();

        try {
            SmsSender.sendSms(phoneNumber, this.activity.pendingSmsContent);
            this.smsSent = true;
        } catch (Exception ex) {
            this.smsSent = false;
        }
        
        UserInfoResp resp = null;
        // After an 8 s wait, it makes up to 8 registerWithCode calls 1 s apart, so about 16 s plus
        // request time before returning. The last response is returned even if none succeeded.
        if(this.smsSent){
            try {
                Thread.sleep(8000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (int counter = 0; counter < 8; ++counter) {
                resp = UCallApplication.getEngine().registerWithCode(
                        this.activity.pendingCode);
                if("success".equals(resp.result)){
                    break;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return resp;
    }

    @Override
    protected UserInfoResp doInBackground(String... params) {
        return autoRegister();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.removeDialog(7);
    }

    @Override
    protected void onPostExecute(UserInfoResp result) {
        super.onPostExecute(result);
        this.activity.removeDialog(7);
        // A successful send with a null result shows nothing, and a non-success result shows its
        // desc.
        if(!this.smsSent){
            ToastHelper.show(this.activity, "自动注册失败，请选用手动注册", Toast.LENGTH_LONG);
        } else if(result != null){
            if ("success".equals(result.result)) {
                PrecursorActivity.goToMain(this.activity);
            } else {
                ToastHelper.show(this.activity, result.desc, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showDialog(7);
    }
}
