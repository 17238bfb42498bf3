/*
 * Static helpers the screens share: null-tolerant trimmed text checks, the JSON command objects
 * sent to the server, error and message dialogs, hiding the soft keyboard and converting dp to
 * pixels. A command is made with createGetCommand or createSetCommand first and then filled with
 * addParam, which appends to the Params array made here.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import kr.co.dalrebex.cust_app.R;

/**
 * Helpers shared by the screens: text, server commands, dialogs and the keyboard.
 */
public class AppUtils {

    /**
     * Null becomes an empty string, so callers never see null, and surrounding whitespace is
     * dropped.
     */
    public static String toTrimmedString(Object value) {
        return (value == null) ? "" : value.toString().trim();
    }

    /**
     * Whitespace-only text counts as empty: " " trims to "" and this returns true.
     */
    public static boolean isEmpty(Object value) {
        return toTrimmedString(value).isEmpty();
    }

    /**
     * Compares trimmed text, so null equals "" and " A " equals "A".
     */
    public static boolean equalsText(Object a, Object b) {
        return toTrimmedString(a).equals(toTrimmedString(b));
    }

    public static JSONObject createGetCommand(String name) throws JSONException {
        return createCommand("Get", name);
    }

    public static JSONObject createSetCommand(String name) throws JSONException {
        return createCommand("Set", name);
    }

    /**
     * Produces {"Type": type, "Command": name, "Params": []}; addParam appends to that empty
     * Params array.
     */
    private static JSONObject createCommand(String type, String name) throws JSONException {
        JSONObject command = new JSONObject();
        command.put("Type", type);
        command.put("Command", name);
        command.put("Params", new JSONArray());
        return command;
    }

    /**
     * Appends {"Name", "Type", "Value"} to Params; the command must come from createCommand, or
     * getJSONArray throws JSONException.
     */
    public static void addParam(JSONObject command, String name, String type, Object value) throws JSONException {
        JSONObject param = new JSONObject();
        param.put("Name", name);
        param.put("Type", type);
        param.put("Value", value);
        command.getJSONArray("Params").put(param);
    }

    /**
     * Falls back to toString when the message is null or blank, so a dialog never shows empty
     * text; for an exception with no message that is just its class name.
     */
    public static String getErrorMessage(Exception e) {
        String message = toTrimmedString(e.getMessage());
        return message.isEmpty() ? e.toString() : message;
    }

    /** Plays the error sound and shows the error's message. */
    public static void showErrorDialog(Context context, Exception e) {
        // AppState.mediaPlayer must be assigned before any error is shown; the sound starts before
        // the dialog is built.
        AppState.mediaPlayer.start();
        new AlertDialog.Builder(context).setTitle(R.string.error)
                                        .setMessage(getErrorMessage(e))
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
    }

    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
