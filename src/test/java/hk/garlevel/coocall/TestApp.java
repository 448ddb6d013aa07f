/*
 * Prepares each test's application before UCallApplication.onCreate runs. It starts one shared
 * server, points the four server-address preference files at it and grants the manifest's
 * permissions. It also clears the engine singletons, sets instance and gives TipsDao a new helper.
 * restartEngine later rebuilds the engine from the stored settings, and setStatic does the
 * reflective field writes for both.
 */
package hk.garlevel.coocall;

import android.content.pm.PackageManager;

import hk.garlevel.standin.StandInServer;
import hk.garlevel.ucall.data.TipsDao;
import hk.garlevel.ucall.data.TipsDbHelper;

import java.lang.reflect.Field;

import org.robolectric.Shadows;

/**
 * The app as its host runs it for the tests and the start: the stand-in server is up on 127.0.0.1,
 * the app's four server-address settings point at it, the manifest's permissions are granted as
 * an installer would, and each test begins as a new process (no engine, no open tips database)
 * with nothing given to the stand-in but its accounts.
 */
public class TestApp extends UCallApplication {
    /** One server for the whole run, so no request of an earlier test finds it gone. */
    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            // The server is started once per JVM and only reset for each new application.
            if (server == null)
                server = StandInServer.start();
            server.reset();
            String url = "127.0.0.1:" + server.port();
            for (String name : new String[] { "IHttpServerUrl", "ITcpServerUrl", "InfoServerUrl", "IUdpServerUrl" })
                getSharedPreferences(name, 0).edit().putString("serverUrlList", "[\"" + url + "\"]")
                        .putString("curServerUrl", url).commit();
            // Grants every permission the manifest requests, as an install would.
            Shadows.shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // The singletons are cleared before super.onCreate, so the engine is made anew for
            // this test instead of carried over.
            setStatic(UCallApplication.class, "engine", null);
            setStatic(UCallEngine.class, "instance", null);
            instance = this;
            setStatic(TipsDao.class, "tipsDbHelper", new TipsDbHelper());
        } catch (Exception e) {
            // Checked exceptions from start-up or reflection become unchecked, so onCreate can
            // keep its signature.
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    /** A new process: the engine is made again from the stored settings. */
    public static void restartEngine() throws Exception {
        // Clearing the singleton first makes getInstance build a new engine, which then replaces
        // UCallApplication.engine.
        setStatic(UCallEngine.class, "instance", null);
        setStatic(UCallApplication.class, "engine", UCallEngine.getInstance());
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones, and
        // throws NoSuchFieldException otherwise.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
