/*
 * Watches for SMS changes and, on each change, scans the inbox newest first. It looks for a
 * message from the last five minutes that contains the keyword and the registration-code prefix.
 * The six characters after that prefix go to the activity's handler as a message with what 1,
 * where SmsMessageHandler puts them into the captcha field. Only the first matching message is
 * sent per change.
 */
package hk.garlevel.coocall.actpre;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

//取出短信
final class SmsInboxObserver extends ContentObserver{
    /**
     * Set once when the observer is created, so the five-minute window counts back from creation,
     * not from each change.
     */
    private long startTime = System.currentTimeMillis();
    private PrecursorActivity activity;

    public SmsInboxObserver(PrecursorActivity activity) {
        // Change callbacks run on the activity's handler, the same handler the code is sent to.
        super(activity.handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        Cursor cursor = activity.managedQuery(
            Uri.parse("content://sms/inbox"),
            new String[]{"date", "body" },null,null,"date desc");
        if(cursor == null || cursor.getCount() <= 0)
            return;
          
        while(cursor.moveToNext()){
            int columnCount = cursor.getColumnCount();
            
            if(columnCount <= 0)continue;
            int smsColumn = cursor.getColumnIndex("body");
       
            String smsbody = cursor.getString(smsColumn);
       
            // Compared against System.currentTimeMillis. With start time T, messages dated at or
            // before T - 300000 are skipped.
            long smsTime = Long.parseLong(cursor.getString(
                cursor.getColumnIndex("date")));
            //只处理5分钟以内的短信
            if(smsTime <= startTime - 5 * 60 * 1000)continue;
         
            String keyword= "酷拨";
            String result = "您的注册码是：";
            String smsCode = "";
            int begin = smsbody.indexOf(keyword);
            if(begin != -1){
                // The prefix is searched from one character after the keyword's start. The length
                // check keeps substring in range: a prefix ending at index 16 in a 20-character
                // body leaves only 4 characters and yields no code.
                begin ++;
                int first = smsbody.indexOf(result, begin);
                if(first != -1 && first + result.length() + 6 <= smsbody.length()){
                    begin = first + result.length();
                    smsCode = smsbody.substring(begin, begin + 6);
                }                    
            }
            // A message with no keyword, no prefix or fewer than six characters after it leaves the
            // code empty and is skipped.
            if(smsCode == null || smsCode.length() == 0)continue;
            Message message = new Message();
            message.what = 1;
            message.obj = smsCode;
            activity.handler.sendMessage(message);
            break;
        }
        // The cursor is closed here only below Ice Cream Sandwich; on newer versions it is left to
        // the activity that manages it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cursor.close();
        }
    }
}
