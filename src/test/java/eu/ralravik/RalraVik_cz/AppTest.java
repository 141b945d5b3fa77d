/*
 * Runs Robolectric tests that drive the app through broadcasts and check the results through
 * shadows. They cover three things: debug mode toggling that depends on an installed debug app,
 * mailing the debug log or showing an error toast, and the sound manager factory's handling of the
 * external notifications directory. The send helper broadcasts an intent, drains the main looper
 * so receivers run, and returns the next started activity.
 */
package eu.ralravik.RalraVik_cz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import eu.ralravik.RalraVik_cz.utils.debug.DebugSendIntentReceiver;
import eu.ralravik.RalraVik_cz.utils.debug.mode.DebugModeHolder;
import eu.ralravik.RalraVik_cz.utils.notification.sound.SoundManagerFactory;
import eu.ralravik.javalib.utils.notification.sound.SoundManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric has already created the App and called onCreate, so App.getInstance is set.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    private Intent send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; without idling it, receivers would not have
        // run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the receiver started no activity, as the first send in the mail test
        // expects.
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean debugMode(boolean enabled) {
        send(new Intent("eu.ralravik.lsdebugap.debug.mode." + BuildConfig.APPLICATION_ID)
                .putExtra("INTENT_DEBUG_MODE_ENABLED", enabled));
        // Reads the holder after delivery, so the result shows whether the receiver accepted the
        // change.
        return DebugModeHolder.getInstance().isEnabled();
    }

    @Test
    public void debugModeNeedsDebugApp() {
        // With no debug app installed, the enable request leaves the flag false.
        assertFalse(debugMode(true));
        PackageInfo debugApp = new PackageInfo();
        debugApp.packageName = "eu.ralravik.lsdebugapp";
        // Registering a package with this name in the shadow package manager is what lets the next
        // request succeed.
        shadowOf(app.getPackageManager()).installPackage(debugApp);
        assertTrue(debugMode(true));
        // Index 1 is the second Kocka log entry, which must be the enable message.
        assertEquals("Debug mode enabled", ShadowLog.getLogsForTag("Kocka").get(1).msg);
        assertFalse(debugMode(false));
    }

    @Test
    public void debugLogIsMailedOrToastShown() throws Exception {
        File log = new File(app.getFilesDir(), "log");
        // A plain file at the path later used as the log directory makes saving fail, so no mail
        // starts and the error toast appears.
        log.createNewFile();
        assertNull(send(new Intent(app, DebugSendIntentReceiver.class)));
        assertEquals("Error while saving debug!", ShadowToast.getTextOfLatestToast());

        // With the blocking file removed, a logcat line and a push message are recorded so both
        // can be found in the mail.
        log.delete();
        Log.i("AppTest", "logged line");
        app.getPushLogger().log("push message");
        Intent mail = send(new Intent(app, DebugSendIntentReceiver.class));
        assertEquals("message/rfc822", mail.getType());
        // The body is a header, a blank line, then the pushed message.
        assertEquals("Push log: \n\npush message", mail.getStringExtra(Intent.EXTRA_TEXT));
        String name = "log/" + BuildConfig.APPLICATION_ID + ".logcat";
        // The attachment is offered through the app's file provider at log/<application id>.logcat
        // under the files directory.
        assertEquals("content://eu.ralravik.RalraVik_cz.fileprovider/" + name, mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath())).contains("logged line"));
    }

    @Test
    public void soundManagerMakesDirOnlyWhenMounted() throws Exception {
        // Notifications child of Robolectric's temporary external-files directory, the path the
        // factory is expected to prepare.
        File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files").resolve("Notifications").toFile();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(SoundManagerFactory.create(app) instanceof SoundManagerImpl);
        // With storage unmounted the factory still builds a SoundManagerImpl but creates no
        // directory.
        assertFalse(dir.exists());
        dir.mkdir();
        // Removing read and execute for everyone lets the last check prove that the factory grants
        // them again.
        dir.setReadable(false, false);
        dir.setExecutable(false, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(SoundManagerFactory.create(app) instanceof SoundManagerImpl);
        // After a create with storage mounted, the directory has the rwxr-xr-x permissions that
        // FileUtils.makeDirRXForAll grants.
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(dir.toPath())));
    }
}
