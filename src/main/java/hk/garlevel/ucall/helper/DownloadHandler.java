/*
 * Handles download messages on the handler's thread for a DownloadHelper. A message with what 0
 * reports progress for the task whose id is in arg1. It broadcasts a UI refresh, then either
 * broadcasts a percentage for the DexPhoneArea jar or updates that task's ongoing notification,
 * and finally asks the manager to refresh its tasks. A message with what 1 reports a finished
 * file, named by the fileEx and filename entries in its Bundle, and broadcasts the matching
 * completion intent.
 */
package hk.garlevel.ucall.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import hk.garlevel.coocall.CallLogActivity;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.DownloadFileActivity;

final class DownloadHandler extends Handler {	 
 private DownloadHelper manager;
 
 DownloadHandler(DownloadHelper manager) {
  super();
  this.manager = manager;
 }

 @SuppressWarnings("deprecation")
 public final void handleMessage(Message msg) {
  super.handleMessage(msg);
  switch(msg.what){
  case 0:
	  // A position of -1 means no task in manager.tasks has this id, so the whole progress message
	  // is dropped.
	  int pos = manager.indexOfTask(msg.arg1);
	  if(pos!=-1){
		  DownloadFileInfo downloadTask = manager.tasks.get(pos);
		  {
			  Intent intent = new Intent("hk.garlevel.ucall.DownloadUpdateUI");
			  UCallApplication.instance.sendBroadcast(intent);
		  }
		  if(downloadTask.fileExt.equalsIgnoreCase("jar")&&downloadTask.fileName.equalsIgnoreCase("DexPhoneArea")){
		   Intent intent = new Intent("hk.garlevel.ucall.dexphoneareadownloading");
		   // The percentage uses long arithmetic. For example, 350 of 1400 bytes gives
		   // 100*350/1400 = 25, so "25%" is sent. A fileSize of 0 or less sends "0%" and avoids a
		   // division by zero.
		   intent.putExtra("rate", downloadTask.fileSize>0?(100L*downloadTask.downloadedSize/downloadTask.fileSize)+"%":"0%");
		   UCallApplication.instance.sendBroadcast(intent);
		  }else if(downloadTask.downloadedSize != downloadTask.fileSize){
			  Intent intent = new Intent(UCallApplication.instance, DownloadFileActivity.class);
			  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			  PendingIntent contentIntent = PendingIntent.getActivity(UCallApplication.instance, 0, intent, 0);
			  
			  downloadTask.notification = new Notification();
			  downloadTask.notification.icon = R.drawable.download;
			  downloadTask.notification.tickerText = downloadTask.fileName;
			  if (downloadTask.notification.contentView == null) {
				  downloadTask.notification.contentView = new RemoteViews(UCallApplication.instance.getPackageName(), R.layout.downloadnotifi);
			  }
			  downloadTask.notification.contentView.setTextViewText(R.id.txtfileName, downloadTask.fileName+"."+downloadTask.fileExt);
			  downloadTask.notification.contentView.setTextViewText(R.id.txtdownloadPro, (downloadTask.fileSize>0?100L*downloadTask.downloadedSize/downloadTask.fileSize:0)+"%");
			  downloadTask.notification.contentView.setTextViewText(R.id.txtfileSize, Tools.formatSize(downloadTask.fileSize));
			  // The progress bar takes the raw byte counts as its max and current values, without
			  // scaling them.
			  downloadTask.notification.contentView.setProgressBar(R.id.progressBar1, downloadTask.fileSize, downloadTask.downloadedSize, false);
			  
			  downloadTask.notification.contentIntent = contentIntent;
			  // FLAG_ONGOING_EVENT keeps the notification from being cleared by the user while the
			  // download runs.
			  downloadTask.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			  manager.notificationManager.notify(downloadTask.notificationId, downloadTask.notification);
		  }else if(downloadTask.downloadedSize != 0){
			  manager.notificationManager.cancel(downloadTask.notificationId);
		  }
		  
		  
		  // This runs for every known task, whichever branch handled the notification.
		  manager.updateTasks();
	  }
	  break;
  case 1:
	  Bundle bundle = msg.getData();
	  String fileEx = bundle.getString("fileEx");
	  String filename = bundle.getString("filename");
	  if(fileEx.equalsIgnoreCase("jar")&&filename.equalsIgnoreCase("DexPhoneArea")){
		   Intent intent = new Intent("hk.garlevel.ucall.dexphoneareadownloaded");
		   UCallApplication.instance.sendBroadcast(intent);
		   // CallLogActivity.handler is static and may be null when that screen is not active, so
		   // message 1 is sent only when a handler is set.
		   if(CallLogActivity.handler!=null)
			   CallLogActivity.handler.sendEmptyMessage(1);
	  }else{
		  Intent broadIntent = new Intent("hk.garlevel.ucall.DownLoadReceiver");
		  broadIntent.putExtra("data", msg.getData());
		  UCallApplication.instance.sendBroadcast(broadIntent);
	  }
   break;
  }
 }
}
