/*
 * Keeps every DownloadFileInfo of this run in tasks, hands each one to its own Thread, and shares
 * one DownloadHandler for their messages. Ids start at 1 and only grow, so no two tasks share an
 * id. Pausing only sets a flag that the worker checks, and resume starts a new thread only when
 * the old one has ended.
 */
package hk.garlevel.ucall.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import hk.garlevel.coocall.UCallApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of this run (the engine holds the one downloader): each file is fetched on its
 * own thread into a folder, may be paused and resumed, and is shown by DownloadHandler in the
 * download list and a notification.
 */
public final class DownloadHelper {
    /** Where downloads go. */
    public static String downloadDir = Environment.getExternalStorageDirectory() + "/CooCall/download/";

    public final List<DownloadFileInfo> tasks = new ArrayList<DownloadFileInfo>();
    final NotificationManager notificationManager;
    private final DownloadHandler handler;
    private int nextId = 1;

    /** Made on the main thread, where the progress is shown. */
    public DownloadHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new DownloadHandler(this);
    }

    /** Downloads url into dir; a download of the same url that is not complete goes on instead. */
    public final void download(String url, String dir) {
        for (DownloadFileInfo task : tasks) {
            if (task.url.equals(url)) {
                if (task.state != 2) {
                    resume(task);
                    return;
                }
                // A finished download of the same url is dropped and fetched again from the start.
                // The break right after remove keeps the loop from stepping its iterator over the
                // changed list.
                tasks.remove(task);
                break;
            }
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null)
            name = "download";
        if (name.equals("DexPhoneArea.jar")) // the area plug-in is loaded only from the app's own files folder
            dir = UCallApplication.instance.getFilesDir() + "/";
        // The name splits at its last dot, so "app-1.2.apk" gives "app-1.2" and "apk". A name
        // whose only dot is its first character, such as ".cfg", keeps the whole name and an empty
        // extension.
        int dot = name.lastIndexOf('.');
        DownloadFileInfo task = new DownloadFileInfo(nextId++, url, dir, dot > 0 ? name.substring(0, dot) : name,
                dot > 0 ? name.substring(dot + 1) : "", handler);
        tasks.add(task);
        resume(task);
    }

    /** The download's thread stops after its current block. */
    public static void pause(DownloadFileInfo task) {
        task.state = 1;
    }

    /** Goes on with the download where it stopped. */
    public final void resume(DownloadFileInfo task) {
        task.state = 0;
        // No second thread is started while the old one is alive, so one file has at most one
        // writing thread.
        if (task.worker == null || !task.worker.isAlive()) {
            task.worker = new Thread(task);
            task.worker.start();
        }
    }

    final int indexOfTask(int taskId) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).id == taskId)
                return i;
        }
        // -1 when no task has that id.
        return -1;
    }

    /** After each report, on the main thread: a download whose file is complete no longer runs. */
    final void updateTasks() {
        for (DownloadFileInfo task : tasks) {
            // Tasks of unknown size (fileSize 0) are never marked here; a finished run sets
            // fileSize itself.
            if (task.fileSize > 0 && task.downloadedSize >= task.fileSize)
                task.state = 2;
        }
    }

    /** Stops every download and takes its notification away. */
    public final void release() {
        for (DownloadFileInfo task : tasks) {
            pause(task);
            notificationManager.cancel(task.notificationId);
        }
    }
}
