/*
 * Handles the confirm button of the logout dialog: resets the session fields in AppState and opens
 * the login screen through the launcher supplied by the main activity.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.core.AppState;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.MainActivity;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final ActivityResultLauncher launcher;

    public LogoutConfirmListener(MainActivity activity, ActivityResultLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // clear the logged-in session state
        AppState.chCd     = "";
        AppState.custCd   = "";
        AppState.custNm   = "";
        AppState.arcMoney = 0;
        Intent newIntent = new Intent(activity, LoginActivity.class);
        // The login screen receives AUTO_LOGIN_YN set to N; its result goes to the callback
        // registered with the launcher.
        newIntent.putExtra("AUTO_LOGIN_YN", "N");
        launcher.launch(newIntent);
    }
}
