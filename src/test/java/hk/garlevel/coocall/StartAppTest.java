/*
 * Runs the app from its launcher for three stored-account cases and checks which screen the splash
 * hands over to. startApp launches, idles 3000 ms so the splash can move on, and takes the next
 * started screen. It then prints and saves that screen and asserts the splash has finished, which
 * every test relies on.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import hk.garlevel.coocall.actpre.PrecursorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher's splash runs, then the app opens the screen the stored account calls
 * for. Each run prints that screen and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /** Launches the app, lets the splash run and returns the screen it lands on. */
    static Activity startApp(String name) {
        Activity splash = AppRunner.launch();
        // Advancing the looper 3000 ms lets the splash's timed step run before the next started
        // screen is read.
        AppRunner.idle(3000);
        Activity screen = AppRunner.next();
        System.out.println("start (" + name + ") lands on " + screen.getClass().getSimpleName()
                + ", picture " + AppRunner.save(screen, "start-" + name));
        // The splash must close itself rather than stay beneath the screen it opened.
        assertEquals(true, splash.isFinishing());
        return screen;
    }

    @Test
    public void newInstallOpensRegistrationChoice() {
        Activity screen = startApp("new-install");
        assertEquals(PrecursorActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.btn_auto_regist));
    }

    @Test
    public void loggedInAccountOpensMainScreen() {
        // The account is registered on TestApp.server and the number it returns is saved locally,
        // so the phone and the server agree on it.
        String unumber = TestApp.server.addAccount("13800000002", "123456");
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, "13800000002", "123456", "2026-01-01");
        Activity screen = startApp("logged-in");
        assertEquals(MainActivity.class, screen.getClass());
        Activity tab = MainTabsTest.currentTab((MainActivity) screen);
        System.out.println("its tab shows " + tab.getClass().getSimpleName() + ", picture "
                + AppRunner.save(tab, "start-logged-in-tab"));
    }

    @Test
    public void loggedOutAccountOpensLogin() {
        // Here the account exists only locally, under a fixed number, and is flagged as logged
        // out, so the start must show the login button.
        UCallApplication.getEngine().getAppInfo().saveAccount("100001", "13800000001", "123456", "2026-01-01");
        UCallApplication.getEngine().getAppInfo().setLogout(true);
        Activity screen = startApp("logged-out");
        assertNotNull(screen.findViewById(R.id.btnLogin));
    }
}
