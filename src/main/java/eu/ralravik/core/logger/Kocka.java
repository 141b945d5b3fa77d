/*
 * Hands the callback a sink that prints each message to logcat under the tag Kocka, at the given
 * level's priority.
 */
package eu.ralravik.core.logger;

import android.util.Log;

public class Kocka {
    public static void log(Level level, LogCallback callback) {
        callback.onEnabled(message -> Log.println(level.priority, "Kocka", message));
    }
}
