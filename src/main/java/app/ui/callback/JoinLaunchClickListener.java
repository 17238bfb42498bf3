package app.ui.callback;

import android.content.Intent;
import android.view.View;

import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.LoginActivity;

public final class JoinLaunchClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    public final androidx.activity.result.c launcher;

    public JoinLaunchClickListener(LoginActivity activity, androidx.activity.result.c launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View v) {
        launcher.a(new Intent(activity, JoinActivity.class));
    }
}
