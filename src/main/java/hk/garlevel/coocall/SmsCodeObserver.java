package hk.garlevel.coocall;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Watches the SMS inbox and sends a found verification code to the handler as message 100, with
 * the code string as obj.
 */
public final class SmsCodeObserver extends ContentObserver {
  private long lastCheckTime = System.currentTimeMillis();

  private Handler handler = null;

  public SmsCodeObserver(Handler handler) {
    super(handler);
    this.handler = handler;
  }

  /**
   * Sets the reference time; messages older than five minutes before it are ignored.
   */
  public final void setLastCheckTime(long time) {
    lastCheckTime = time;
  }

  @Override
  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    ContentResolver resolver = UCallApplication.instance.getContentResolver();
    Uri uri = Uri.parse("content://sms/inbox");
    // Newest first, so the loop stops at the most recent matching message.
    Cursor cursor = resolver.query(uri, new String[] { "date", "body" }, null, null, "date desc");
    if (cursor != null && cursor.getCount() > 0) {
      while (cursor.moveToNext()) {
        int columnCount = cursor.getColumnCount();
        if (columnCount > 0) {
          String body = cursor.getString(cursor.getColumnIndex("body"));
          String date = cursor.getString(cursor.getColumnIndex("date"));
          long longDate = Long.parseLong(date);
          // Only messages received less than five minutes before the check time
          if (longDate > (lastCheckTime - (1000 * 60 * 5))) {
            String match = "酷拨";
            String verifyPrefix = "您的验证码是：";
            String verifyCode = "";
            int index01 = body.indexOf(match);
            if (index01 != -1) {
              // The prefix must come after the first marker; the code is the 6 characters that
              // follow it, and a message with fewer after it is skipped.
              int index02 = body.indexOf(verifyPrefix, index01 + match.length());
              if (index02 != -1 && index02 + verifyPrefix.length() + 6 <= body.length()) {
                int start = index02 + verifyPrefix.length();
                verifyCode = body.substring(start, start + 6);
              }
            }
            if (verifyCode != null && verifyCode.length() != 0) {
              Message msg = new Message();
              msg.what = 100;
              msg.obj = verifyCode;
              handler.sendMessage(msg);
              break;
            }
          }
        }
      }
    }
    // The cursor comes from the resolver, not managedQuery, so it is always closed here.
    if (cursor != null) {
      cursor.close();
    }
  }
}
