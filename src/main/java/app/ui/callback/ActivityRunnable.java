/*
 * Shows the update notice on a LoginActivity. It cannot be cancelled, and its only button, Yes,
 * goes to UpdateDialogClickListener case 1. LoginTest shows that button starting a view intent for
 * the app's download file and ending the login screen with RESULT_CANCELED.
 */
package app.ui.callback;

import android.app.AlertDialog;

import kr.co.dalrebex.cust_app.LoginActivity;

/**
 * Tells the user that the server has a newer version of the app. Yes opens its download link.
 */
public final class ActivityRunnable implements Runnable {

    public final int caseIndex;
    public final LoginActivity activity;

    public ActivityRunnable(LoginActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(activity).setMessage("새 버전이 있습니다. 업데이트하십시오.")
                                         .setCancelable(false)
                                         .setNegativeButton(android.R.string.yes, new UpdateDialogClickListener(activity, 1))
                                         .show();
    }
}
