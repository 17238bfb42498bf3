/*
 * Each execute call runs onPreExecute on the calling thread, doInBackground on a new thread, and
 * then posts onPostExecute with its result to the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread, between onPreExecute and onPostExecute, which run on the
 * main thread.
 */
public abstract class BackgroundTask {
    public void onPreExecute() {
    }

    public abstract Object doInBackground(Object params);

    public void onPostExecute(Object result) {
    }

    public final void execute(final Object params) {
        onPreExecute();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // An exception thrown here ends the worker thread, and onPostExecute is never posted.
            final Object result = doInBackground(params);
            handler.post(() -> onPostExecute(result));
        }, "BackgroundTask").start();
    }
}
