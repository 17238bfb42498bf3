/*
 * Click listener that posts the logout confirmation dialog, ActivityErrorDialogTask index 1, to
 * the main looper with the launcher it was built with.
 */
package app.ui.callback;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import kr.co.dalrebex.cust_app.MainActivity;

public final class MainRefreshClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    public final ActivityResultLauncher launcher;

    public MainRefreshClickListener(MainActivity activity, ActivityResultLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        // Posting defers the dialog until the current click handling returns.
        new Handler(Looper.getMainLooper()).post(new ActivityErrorDialogTask(activity, launcher, 1));
    }
}
