/*
 * Collects a diagnostic bundle when a broadcast arrives and hands it to an email app. Hilt injects
 * the push logger. The receiver dumps the device logcat into a file under the app's files root,
 * then starts a send intent. That intent attaches the file through a FileProvider and puts the
 * push logger dump in the body text. Any IOException along the way ends in a long toast instead of
 * the send screen.
 */
package eu.ralravik.RalraVik_cz.utils.debug;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import eu.ralravik.RalraVik_cz.BuildConfig;
import eu.ralravik.RalraVik_cz.push.PushLoggerFactory;
import eu.ralravik.RalraVik_cz.utils.FileUtils;
import eu.ralravik.RalraVik_cz.utils.SharedToast;
import eu.ralravik.javalib.push.logger.PushLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.inject.Inject;

public class DebugSendIntentReceiver extends Hilt_DebugSendIntentReceiver {

    private static final String EMAIL = "developer@mail.example";
    private static final String TYPE_MESSAGE_EMAIL = "message/rfc822";

    /**
     * Must be injected before getContentText runs, which is why onReceive calls super first.
     */
    @Inject
    PushLogger pushLogger;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Hilt base class injects pushLogger here, so this has to run before sendMail reads
        // it.
        super.onReceive(context, intent);
        sendMail(context);
    }


    private String getContentText() {
        return "Push log: \n\n" + PushLoggerFactory.dump(pushLogger);
    }

    private void sendMail(Context context) {
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;
        try {
            // mkdirs returns false if the folder already exists, which is fine because the result
            // is not checked.
            File folder = new File(FileUtils.getFilesRootDirectory() + "/log");
            folder.mkdirs();
            File logFile = new File(folder, BuildConfig.APPLICATION_ID + ".logcat");

            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile)));
            // With -d, logcat prints the current buffer and exits, so the read loop below ends at
            // end of stream instead of blocking forever.
            Process process = Runtime.getRuntime().exec("logcat -v time -d");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            // Closed here, before the intent is built, so the attached file is fully flushed when
            // the mail app reads it.
            bufferedWriter.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {EMAIL});
            intent.setType(TYPE_MESSAGE_EMAIL);
            intent.putExtra(Intent.EXTRA_SUBJECT, "LOGCAT from " + BuildConfig.APPLICATION_ID);
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", logFile));
            // Needed because a receiver's context is not an Activity and cannot start one in its
            // own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, getContentText());
            context.startActivity(intent);
        } catch (IOException e) {
            SharedToast.showText("Error while saving debug!", Toast.LENGTH_LONG);
        } finally {
            // The writer may already be closed from the success path. Closing a closed
            // BufferedWriter again does nothing.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                //ignored
            }
        }
    }
}
