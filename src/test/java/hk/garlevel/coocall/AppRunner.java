/*
 * Test harness on Robolectric. start builds an activity from an intent and runs it up to visible;
 * launch and next feed it the launcher intent or the app's next started intent. idle and waitFor
 * run the main looper, and save draws a window into a PNG file. Tests chain these calls: launch,
 * act on the screen, call next for the screen that follows, wait for background results, and save
 * a picture.
 */
package hk.garlevel.coocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as its host and a user would: starts the activities the app asks for, lets time
 * pass, waits for background work, and saves a picture of a screen.
 */
public final class AppRunner {

    /** Starts the activity the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            // Only explicit intents work here, since the class is read from the component name; a
            // class that cannot be loaded fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the returned activity
            // is resumed and attached to its window.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity of the app's manifest. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** The next activity that the app started, started; fails when there is none. */
    public static Activity next() {
        // Removes the intent from the application's queue, so repeated calls return the started
        // intents one by one, in start order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no activity was started");
        return start(intent);
    }

    /** Lets the main thread's clock run on. */
    public static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs the tasks that fall due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The timeout is in wall time, because background threads run on real time, not on the
        // looper clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after idling, so a met condition returns before the
            // timeout is looked at.
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round also advances the looper clock by 20 ms, so delayed main-thread posts
            // fire as the wait goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Saves what the activity shows as target/screens/name.png. */
    public static File save(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 800 measure and layout gives every picture the same size; the draw below
        // needs this layout first.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory; missing parent folders are made and an
        // existing file is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
