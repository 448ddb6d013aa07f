/*
 * Handler created by the activity that receives codes from SmsInboxObserver. A message with what 1
 * carries the code string in obj, which goes to setCaptchaText; other values are ignored.
 */
package hk.garlevel.coocall.actpre;

import android.os.Handler;
import android.os.Message;

//短信的Handler
final class SmsMessageHandler extends Handler{
    private PrecursorActivity activity;

    SmsMessageHandler(PrecursorActivity activity) {
        this.activity = activity;
    }
 
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
        case 1:
            String code = (String)msg.obj;
            activity.setCaptchaText(code);
            break;
        }
    }
}
