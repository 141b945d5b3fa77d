/*
 * Abstract broadcast receiver base that, on each broadcast, fills the pushLogger field of its
 * DebugSendIntentReceiver subclass with the logger shared across the application.
 */
package eu.ralravik.RalraVik_cz.utils.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import eu.ralravik.RalraVik_cz.App;

public abstract class Hilt_DebugSendIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ((DebugSendIntentReceiver) this).pushLogger = App.getInstance().getPushLogger();
    }
}
