/*
 * Fetches one file in a single run: it asks the server to continue from downloadedSize, appends to
 * the file while state stays 0, and posts messages to the given handler. state, downloadedSize and
 * fileSize are volatile because the worker thread writes them while DownloadHelper reads and
 * changes them on the main thread. Setting state to 1 from outside stops the loop before its next
 * read.
 */
package hk.garlevel.ucall.helper;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: the file saveDir + fileName + "." + fileExt, fetched over HTTP from url. Run on
 * its own thread, it goes on from downloadedSize and reports its progress to the DownloadHandler
 * (what 0, arg1 = id) about once a second, and its end (what 1) with the file's name.
 */
public final class DownloadFileInfo implements Runnable {
    /** 0 while it runs; 1 paused or failed; 2 complete. */
    public volatile int state = 1;
    public volatile int downloadedSize = 0;
    /** 0 while the size is not known. */
    public volatile int fileSize = 0;
    public String saveDir;
    public String fileName;
    public String fileExt;
    final String url;
    final int id;
    final int notificationId;
    Notification notification = null;
    Thread worker = null;
    private final Handler handler;

    DownloadFileInfo(int id, String url, String saveDir, String fileName, String fileExt, Handler handler) {
        this.id = id;
        this.notificationId = 1000 + id;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A download resumed after 4096 bytes asks for "bytes=4096-".
            if (downloadedSize > 0)
                conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
            int code = conn.getResponseCode();
            // A 200 answer means the whole file comes again, so the count restarts at 0 and a
            // missing length (-1) becomes 0. A 206 keeps the count and the earlier size, and any
            // other code fails the run.
            if (code == HttpURLConnection.HTTP_OK) {
                downloadedSize = 0;
                fileSize = Math.max(conn.getContentLength(), 0);
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            new File(saveDir).mkdirs();
            out = new RandomAccessFile(saveDir + fileName + "." + fileExt, "rw");
            // Cutting the file to downloadedSize drops any bytes past the resume point, and seek
            // puts the next write there.
            out.setLength(downloadedSize);
            out.seek(downloadedSize);
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            // Starting at 0 makes the first block report at once; after that a report goes out
            // only when more than 1000 ms have passed.
            long reported = 0L;
            int n = 0;
            while (state == 0 && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloadedSize += n;
                if (System.currentTimeMillis() - reported > 1000L) {
                    reported = System.currentTimeMillis();
                    handler.obtainMessage(0, id, 0).sendToTarget();
                }
            }
            // The run is complete when the stream ended and the size was either unknown or
            // reached. fileSize then takes the real count, which lets DownloadHelper.updateTasks
            // mark the task complete, and returning here skips the closing report.
            if (n == -1 && (fileSize == 0 || downloadedSize >= fileSize)) {
                fileSize = downloadedSize;
                handler.obtainMessage(0, id, 0).sendToTarget();
                Message msg = handler.obtainMessage(1, id, 0);
                Bundle data = new Bundle();
                data.putString("fileEx", fileExt);
                data.putString("filename", fileName);
                msg.setData(data);
                msg.sendToTarget();
                return;
            }
            // A stream that ended short of fileSize counts as failed.
            if (n == -1)
                state = 1;
        } catch (IOException e) {
            state = 1;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
            if (conn != null)
                conn.disconnect();
        }
        // After a pause or a failure, one more report lets the list show the stopped state.
        handler.obtainMessage(0, id, 0).sendToTarget();
    }
}
