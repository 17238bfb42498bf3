package stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.AppState;
import app.core.ServerRequestThread;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.R;

/**
 * Stand-in for the Android system around the app, with Robolectric as the host: it starts the
 * server stand-in and points the app at it, grants the phone permissions, gives the device its
 * number, registers the two sounds, starts the activities the app asks for and hands each result
 * back to the activity that asked for it, as the system would.
 */
public final class Host {
    public static final String PHONE = "01012345678";
    public static CommonWcfServer server;
    /** Each activity the host started: the activity that asked for it and its request. */
    private static final Map<Activity, Object[]> callers = new HashMap<>();

    /** Starts the server stand-in and does the host's part; lineNumber "" is a device with none. */
    public static void start(String lineNumber) throws IOException {
        server = CommonWcfServer.start("stubs/commonwcf-data.json");
        AppState.serverUrl = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the three phone permissions outright, where Android would ask the user for each
        // of these runtime permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(lineNumber);
        for (int sound : new int[] {R.raw.success, R.raw.error}) {
            // Each sound gets a fixed 500 ms length and no preparation delay, where a real
            // MediaPlayer would take the length from the sound file itself.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    public static void stop() {
        callers.clear();
        server.stop();
    }

    /** Launches the app's launcher activity. */
    public static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Starts the activity that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Class<Activity> type = (Class<Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(type, started.intent).setup().get();
        callers.put(next, new Object[] {from, started});
        settle();
        return (T) next;
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void close(Activity done) {
        // The result reaches the caller only when close is called, where Android hands it back on
        // its own once the started activity finishes.
        Object[] caller = callers.remove(done);
        IntentForResult started = (IntentForResult) caller[1];
        if (started.requestCode >= 0) {
            shadowOf((Activity) caller[0]).receiveResult(started.intent, shadowOf(done).getResultCode(),
                    shadowOf(done).getResultIntent());
        }
        settle();
    }

    /** Runs the main thread's work until the app's server requests and background tasks are done. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (busy() && System.currentTimeMillis() < end) {
            awaitWorkers();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits, without running the main thread, until the workers and server requests are done (20 s at most). */
    public static void awaitWorkers() {
        long end = System.currentTimeMillis() + 20000;
        while (busy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a task's worker or a server request runs (a thread joins its group as it starts). */
    private static boolean busy() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        int count = Thread.enumerate(threads);
        for (int i = 0; i < count; i++) {
            if (threads[i] instanceof ServerRequestThread || threads[i].getName().equals("BackgroundTask")) {
                return true;
            }
        }
        return false;
    }
}
