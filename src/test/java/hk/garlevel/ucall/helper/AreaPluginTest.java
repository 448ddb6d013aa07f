/*
 * Checks that the area plug-in jar goes through the app's own downloader and that its arrival
 * refreshes the call log list. The test opens the main screen, counts changes on the log tab's
 * adapter, and then downloads target/DexPhoneArea.jar from a local server into the app's files
 * folder. It waits for the "downloaded" broadcast, checks that the last progress broadcast says
 * "100%" and that the generic download receiver action was never sent, and compares the saved file
 * with the jar byte for byte. The lookup gives "" both before and after, since the plug-in cannot
 * load under Robolectric.
 */
package hk.garlevel.ucall.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.MainActivity;
import hk.garlevel.coocall.MainTabsTest;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.DownloadTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The area plug-in: its jar is downloaded like any file, and the area lookup loads it. */
@RunWith(RobolectricTestRunner.class)
public class AreaPluginTest {

    @Test
    public void areaPluginDownloadRefreshesTheCallLogAndIsLookedUp() throws Exception {
        MainActivity main = MainTabsTest.openMain("13800011004");
        main.findViewById(R.id.btn_log).performClick();
        ListView list = (ListView) MainTabsTest.currentTab(main).findViewById(R.id.list);
        // A one-element array, because the anonymous observer can only change a local through a
        // reference that does not change.
        int[] refreshed = { 0 };
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                refreshed[0]++;
            }
        });
        assertEquals("", PhoneAreaLookup.lookupArea("01012345678"));
        // The jar must be built into target beforehand; if it is absent, readAllBytes throws and
        // the test fails here.
        byte[] jar = Files.readAllBytes(Paths.get("target/DexPhoneArea.jar"));
        // downloaded as the app does; the plug-in lands in the app's own files folder, where the lookup loads it
        UCallApplication.getEngine().getDownloader().download(
                DownloadTest.serve("DexPhoneArea.jar", jar, new CountDownLatch(0), true), DownloadHelper.downloadDir);
        AppRunner.waitFor(() -> actions().contains("hk.garlevel.ucall.dexphoneareadownloaded"), 20000);
        // reduce((a, b) -> b) keeps the last progress broadcast; get() throws if there was none.
        assertEquals("100%", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "hk.garlevel.ucall.dexphoneareadownloading".equals(i.getAction()))
                .reduce((a, b) -> b).get().getStringExtra("rate"));
        // refreshed[0] > 0 shows the adapter was told of a change after the download.
        assertTrue(!actions().contains("hk.garlevel.ucall.DownLoadReceiver") && refreshed[0] > 0);
        assertTrue(Arrays.equals(jar, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DexPhoneArea.jar").toPath())));
        // Robolectric's DexClassLoader reads dex files only, so the plug-in's class is not found
        // here and the lookup shows no area, as for any plug-in that does not load.
        assertEquals("", PhoneAreaLookup.lookupArea("01012345678"));
    }

    /**
     * The actions of every broadcast sent so far, in the order they were sent, including those
     * from before this call.
     */
    static List<String> actions() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
    }
}
