/*
 * Holds the process-wide engine. onCreate records the instance and fetches the UCallEngine
 * singleton once, and getEngine returns null before that. exitApp closes the connection, releases
 * the engine, then ends the process.
 */
package hk.garlevel.coocall;

import android.app.Application;

public class UCallApplication extends Application {

    private static UCallEngine engine = null;
    public static UCallApplication instance = null;

    public static UCallEngine getEngine() {
        return engine;
    }

    /**
     * 退出应用程序
     */
    public static void exitApp() {
        if (engine != null) {
            engine.getConnection().close();
            engine.release();
        }
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        if (engine == null)
            engine = UCallEngine.getInstance();
    }
}
