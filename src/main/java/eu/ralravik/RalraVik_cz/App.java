/*
 * Stores itself in a static field when the process starts, so static helpers can reach the
 * application context. It owns one push logger for the whole process and registers the debug mode
 * receiver at startup.
 */
package eu.ralravik.RalraVik_cz;

import android.app.Application;

import eu.ralravik.RalraVik_cz.push.PushLoggerFactory;
import eu.ralravik.RalraVik_cz.utils.debug.mode.DebugModeBroadcastReceiver;
import eu.ralravik.javalib.push.logger.PushLogger;

public class App extends Application {
    private static App instance;
    private final PushLogger pushLogger = PushLoggerFactory.create();

    public static App getInstance() {
        return instance;
    }

    public PushLogger getPushLogger() {
        return pushLogger;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so FileUtils and SharedToast only work
        // after onCreate.
        instance = this;
        DebugModeBroadcastReceiver.register(this);
    }
}
