/*
 * The caller blocks in request while a worker thread does the HTTP exchange in run; url and body
 * are set before start, and result is the only value passed back. Every path ends in a CallResult:
 * the body with error false for a 200 reply, the reply text with error true for other codes, the
 * exception's message on failure, or AppState.timeoutMessage when the wait ends first. Because of
 * the join, request holds its caller for up to 30 seconds.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one command to the server on a thread of its own and waits for the reply.
 */
public class ServerRequestThread extends Thread {
    public static final int TIMEOUT_MS = 30000;

    public String url;
    public String body;
    /**
     * Volatile so the waiting caller sees the worker's write once join returns or times out.
     */
    public volatile CallResult result;

    /**
     * POSTs the command to AppState.serverUrl + "Command". A 200 reply's body is the value; any
     * other reply, a failure or a time-out gives an error with its message.
     */
    public static CallResult request(Context context, JSONObject command) {
        ServerRequestThread thread = new ServerRequestThread();
        thread.url = AppState.serverUrl + "Command";
        thread.body = command.toString();
        thread.start();
        try {
            // Waits at most 30 s, while the connection allows 30 s to connect plus 30 s per read,
            // so a slow reply can come after the wait ends; that late result is then dropped.
            thread.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; result may still be null, and then the time-out message
            // is returned.
            Thread.currentThread().interrupt();
        }
        CallResult result = thread.result;
        return (result != null) ? result : new CallResult(true, AppState.timeoutMessage);
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Non-200 replies are read from the error stream, which may be null; the value is then
            // empty text.
            InputStream in = (code == HttpURLConnection.HTTP_OK) ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            String text = bytes.toString("UTF-8");
            // A 500 reply with body "fault" gives error true and value "fault".
            result = new CallResult(code != HttpURLConnection.HTTP_OK, text);
        } catch (Exception e) {
            result = new CallResult(true, AppUtils.getErrorMessage(e));
        }
    }
}
