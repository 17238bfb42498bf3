/*
 * Update-prompt buttons for the login screen. Action 0 cancels and finishes it; any other action
 * opens the APK download address in a viewer and closes the login screen as cancelled.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.AppState;
import kr.co.dalrebex.cust_app.LoginActivity;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final LoginActivity activity;

    public UpdateDialogClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0:
                activity.cancelAndFinish();
                break;
            default:
                // The path is appended to AppState.serverUrl with no separator added, so serverUrl
                // must end with a slash.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        AppState.serverUrl + "files/EXAMPLE/" +
                                "cust_app/app-release.apk"
                ));

                activity.startActivity(it);
                // Set before finish so that the caller receives RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
    }
}
