/*
 * Opens the join screen from the login screen through an injected launcher when clicked.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.LoginActivity;

public final class JoinLaunchClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    /**
     * The launcher decides which callback gets the join screen's result; this class only builds
     * the intent.
     */
    public final ActivityResultLauncher<Intent> launcher;

    public JoinLaunchClickListener(LoginActivity activity, ActivityResultLauncher<Intent> launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View v) {
        launcher.launch(new Intent(activity, JoinActivity.class));
    }
}
