/*
 * Switches the shared DebugModeHolder flag on or off in response to a broadcast. The broadcast
 * action is built from this build's application id. It only enables debug mode when a specific
 * companion package is installed on the device and the intent carries a true boolean extra. Every
 * other broadcast it receives turns debug mode off. The receiver only listens after register has
 * been called with a live Context.
 */
package eu.ralravik.RalraVik_cz.utils.debug.mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import eu.ralravik.RalraVik_cz.BuildConfig;
import eu.ralravik.core.logger.Kocka;
import eu.ralravik.core.logger.Level;
import eu.ralravik.core.logger.LogCallback;
import eu.ralravik.core.logger.LogManager;

/**
 * Enables or disables debug mode when receiving an intent from the debug app.
 */
public class DebugModeBroadcastReceiver extends BroadcastReceiver {
    public static final String DEBUG_APP_PACKAGE = "eu.ralravik.lsdebugapp";
    public static final String INTENT_DEBUG_MODE_ENABLED = "INTENT_DEBUG_MODE_ENABLED";

    /**
     * Uses getPackageInfo as an existence probe. The thrown NameNotFoundException means the
     * package is absent, and a null manager also counts as absent.
     */
    private boolean isDebugAppInstalled(PackageManager packageManager ) {
        if(packageManager == null )
            return false;
        try {
            packageManager.getPackageInfo(DEBUG_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void register(Context context) {
        // Appending APPLICATION_ID gives each app variant its own action, so a broadcast aimed at
        // one build does not toggle another.
        context.registerReceiver(new DebugModeBroadcastReceiver(), new IntentFilter("eu.ralravik.lsdebugap.debug.mode." + BuildConfig.APPLICATION_ID));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing, it defaults to false, so a bare broadcast disables debug mode
        // rather than leaving it unchanged.
        if (isDebugAppInstalled(context.getPackageManager()) && intent.getBooleanExtra(INTENT_DEBUG_MODE_ENABLED, false)) {
            Kocka.log(Level.DEBUG, new LogCallback() {
                @Override
                public void onEnabled(LogManager logger) {
                    logger.log("Debug mode enabled");
                }
            });
            DebugModeHolder.getInstance().setEnabled(true);
        } else {
            Kocka.log(Level.DEBUG, new LogCallback() {
                @Override
                public void onEnabled(LogManager logger) {
                    logger.log("Debug mode disabled");
                }
            });
            DebugModeHolder.getInstance().setEnabled(false);
        }
    }
}
