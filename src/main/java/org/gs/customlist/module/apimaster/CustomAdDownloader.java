/*
 * Copies the bytes at the first URL argument into a fixed file under the app's files directory,
 * off the main thread. Back on the main thread it sends the handler message 0, but only when the
 * copy finished. CustomAdActivity later decodes that same file.
 */
package org.gs.customlist.module.apimaster;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the custom ad image into the app's own files and, once it is saved, sends the handler
 * a message.
 */
public class CustomAdDownloader extends AsyncTask<String, Void, Boolean> {

    private final Context context;
    private final Handler handler;

    public CustomAdDownloader(Activity activity, Handler handler) {
        // Only the application context is kept, so the task does not hold on to the activity.
        this.context = activity.getApplicationContext();
        this.handler = handler;
    }

    public static File imageFile(Context context) {
        // Fixed name, so each download overwrites the previous image.
        return new File(context.getFilesDir(), "custom_ad_image");
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try (InputStream input = new URL(urls[0]).openStream();
             OutputStream output = new FileOutputStream(imageFile(context))) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            Log.e("CustomAdDownloader", "" + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            handler.sendEmptyMessage(0);
        }
    }
}
