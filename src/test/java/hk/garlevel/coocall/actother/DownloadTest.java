/*
 * Drives the app's downloader end to end under Robolectric against a local HTTP server that serve
 * starts for each test. Each whole-file response holds back its second half behind a
 * CountDownLatch, so a test can inspect the download while it is still running. The version test
 * reaches the download through the About screen and checks the storage toast, the progress
 * notification and the finished file. The list test opens the download list from the
 * notification's content intent, then pauses, resumes, installs and clears its row. The last test
 * checks the dialog started when a download ends, with notification and rowButton as the lookups
 * the tests poll or call after each change.
 */
package hk.garlevel.coocall.actother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.MainTabsTest;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actmore.AboutActivity;
import hk.garlevel.ucall.helper.DownloadFileInfo;
import hk.garlevel.ucall.helper.DownloadHelper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Downloads: the new version's file, the download list and notification, the finished-file dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Serves body over HTTP on loopback, with its length or (sized false) without: a whole request
     * sends its first half, then the rest once the gate opens; a Range request sends all it asks.
     */
    public static String serve(String name, byte[] body, CountDownLatch gate, boolean sized) throws Exception {
        // Port 0 lets the system pick a free port, so each test gets its own server; the chosen
        // port is read back from getAddress to build the returned URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Only the digits of the Range header are kept, so bytes=1234- gives a start offset of
            // 1234; with no header the body is sent from offset 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A whole request is answered 200 and a ranged one 206. The length is the remaining
            // byte count when sized; otherwise it is 0, which HttpServer sends as chunked data
            // with no Content-Length, so the client never learns the total size.
            ex.sendResponseHeaders(from == 0 ? 200 : 206, sized ? body.length - from : 0);
            try (OutputStream out = ex.getResponseBody()) {
                // For a whole request the split point is the middle, e.g. 300000 bytes sends
                // 150000 before the gate; for a ranged request half equals from, so the first
                // write is empty and everything waits on the gate.
                int half = from == 0 ? body.length / 2 : from;
                out.write(body, from, half - from);
                // The flush pushes the first part to the client before the handler blocks, so the
                // app sees partial progress while the latch is closed.
                out.flush();
                // Blocks this handler thread until the test counts the latch down; a latch made
                // with count 0 never blocks.
                gate.await();
                out.write(body, half, body.length - half);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
    }

    /**
     * Returns the first posted notification with a custom contentView, or null when there is none;
     * the tests poll this both for the progress notification's arrival and for its removal.
     */
    static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().stream().filter(n -> n.contentView != null).findFirst().orElse(null);
    }

    /**
     * Forces a 480 by 800 measure and layout pass on the whole window, then returns the btnInstall
     * button of the list's first row. With no row, getChildAt returns null and the lookup throws,
     * so call it only while the list has an entry.
     */
    static Button rowButton(Activity a) {
        View root = a.getWindow().getDecorView(); // the list makes its rows at layout
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (Button) ((ListView) a.findViewById(R.id.lvDownload)).getChildAt(0).findViewById(R.id.btnInstall);
    }

    /**
     * Serves the new version without a length, asks for an update from About, and clicks OK in the
     * version dialog twice. With storage unmounted the dialog must toast and stay open; once
     * storage is mounted it closes and the download starts.
     */
    @Test
    public void versionDialogDownloadsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The latch keeps the second half of the body back until the notification has been checked
        // mid-download.
        CountDownLatch gate = new CountDownLatch(1);
        byte[] body = new byte[300000];
        // sized false keeps the total unknown to the app, which is why the progress text below
        // still reads 0% after half the body has arrived.
        TestApp.server.setVersion(1, "2.0 新版本", serve("coocall-2.0.apk", body, gate, false));
        MainTabsTest.openMain("13800011001");
        AppRunner.start(new Intent(app, AboutActivity.class)).findViewById(R.id.btn_update).performClick();
        AppRunner.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        Activity dialog = AppRunner.next();
        assertEquals(VersionDialogActivity.class, dialog.getClass());
        // Unmounted external storage must stop the download before it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.noSdcard), ShadowToast.getTextOfLatestToast().toString());
        assertFalse(dialog.isFinishing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isFinishing());
        AppRunner.waitFor(() -> notification() != null, 20000);
        assertEquals("coocall-2.0", notification().tickerText);
        View progress = notification().contentView.apply(app, new FrameLayout(app)); // size not known yet: 0 %
        assertEquals("0%", ((TextView) progress.findViewById(R.id.txtdownloadPro)).getText().toString());
        // A DownloadUpdateUI broadcast must have been sent while the download runs.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "hk.garlevel.ucall.DownloadUpdateUI".equals(i.getAction())));
        gate.countDown();
        // The file is expected under DownloadHelper.downloadDir, named after the URL's last
        // segment.
        File file = new File(DownloadHelper.downloadDir + "coocall-2.0.apk");
        // Finished once every byte is on disk and the progress notification is gone.
        AppRunner.waitFor(() -> file.length() == body.length && notification() == null, 20000);
    }

    /**
     * Starts a sized download through the engine's downloader, pauses and resumes it from the
     * list, and compares the file byte for byte. It then installs the file from the finished tab
     * and leaves the downloading tab empty.
     */
    @Test
    public void downloadListPausesResumesAndOpens() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        byte[] body = new byte[200000];
        // A non-zero repeating pattern means a dropped or misplaced block changes the bytes
        // compared at the end.
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) (i % 251);
        UCallApplication.getEngine().getDownloader().download(serve("guide.apk", body, gate, true), DownloadHelper.downloadDir);
        AppRunner.waitFor(() -> notification() != null, 20000);
        DownloadFileActivity list = (DownloadFileActivity) AppRunner.start(shadowOf(notification().contentIntent).getSavedIntent());
        Button button = rowButton(list);
        assertEquals(list.getString(R.string.download_file_pause), button.getText().toString());
        button.performClick();
        assertEquals(list.getString(R.string.download_file_down), button.getText().toString());
        // Opening the gate lets the paused connection send its rest, yet the stored download must
        // stay short of the full size.
        gate.countDown();
        DownloadFileInfo info = list.fileList.get(0);
        Thread.sleep(500); // the download's thread stops after the block it was reading
        // A paused row is in state 1 with fewer bytes than the body; after the resume click the
        // test waits for state 2 before reading the file.
        assertTrue(info.state == 1 && info.downloadedSize < body.length);
        // rowButton is called again to get the button from a fresh layout pass; this click resumes
        // the download.
        rowButton(list).performClick();
        AppRunner.waitFor(() -> info.state == 2, 20000);
        assertTrue(java.util.Arrays.equals(body, java.nio.file.Files.readAllBytes(new File(DownloadHelper.downloadDir + "guide.apk").toPath())));
        // On the finished tab the row's button reads install, and its click starts an ACTION_VIEW
        // intent typed as an Android package.
        list.findViewById(R.id.btnDowned).performClick();
        button = rowButton(list);
        assertEquals(list.getString(R.string.download_file_install), button.getText().toString());
        button.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // With the only download finished, the downloading tab leaves fileList empty.
        list.findViewById(R.id.btnDowning).performClick();
        assertEquals(0, list.fileList.size());
    }

    /**
     * A download that ends while the main screen is open starts DialogAct. Its first dialog button
     * opens the file through an ACTION_VIEW package intent and finishes the activity; the third
     * button also finishes it.
     */
    @Test
    public void finishedDownloadOffersToOpenTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A latch of count 0 lets the server send the whole body at once.
        CountDownLatch gate = new CountDownLatch(0);
        MainTabsTest.openMain("13800011003");
        UCallApplication.getEngine().getDownloader().download(serve("tool.apk", new byte[1000], gate, true), DownloadHelper.downloadDir);
        AppRunner.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogAct.class.getName(), intent.getComponent().getClassName());
        Activity a = AppRunner.start(intent);
        View buttons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons);
        ((android.view.ViewGroup) buttons).getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(new File(DownloadHelper.downloadDir + "tool.apk").getPath(), open.getData().getPath());
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertTrue(a.isFinishing());
        // The same intent is started again so another button can be tried on a fresh dialog.
        Activity b = AppRunner.start(intent);
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons)).getChildAt(2).performClick();
        assertTrue(b.isFinishing());
    }
}
