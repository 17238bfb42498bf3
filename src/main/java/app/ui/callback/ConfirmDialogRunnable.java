/*
 * The caller picks a case and passes the matching activity. run casts target by that case and
 * builds the dialog on it.
 */
package app.ui.callback;

import android.app.AlertDialog;

import app.base.ComponentHost;
import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.MainActivity;

/**
 * Runs one of two dialogs, chosen by caseIndex. Case 1 takes JoinActivity: the sign-up is done,
 * and Yes returns to the login screen. Any other value takes MainActivity and asks before the app
 * ends.
 */
public final class ConfirmDialogRunnable implements Runnable {

    public final int caseIndex;
    public final ComponentHost target;

    public ConfirmDialogRunnable(ComponentHost target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 1: {
                // A target that is not a JoinActivity throws ClassCastException here, so callers
                // must pair case 1 with the join screen.
                final JoinActivity self = (JoinActivity) this.target;
                // Not cancelable: only Yes closes it, through JoinDialogClickListener, and
                // LoginTest sees the join screen end with RESULT_OK.
                new AlertDialog.Builder(self).setMessage("회원가입이 완료되었습니다.")
                                             .setCancelable(false)
                                             .setNegativeButton(android.R.string.yes, new JoinDialogClickListener(self, 1))
                                             .show();
                break;
            }
            default: {
                // Every caseIndex other than 1 lands here, and target must then be a MainActivity.
                final MainActivity self = (MainActivity) this.target;
                // Cancelable, unlike case 1; Cancel goes to NOOP_BUTTON_ALT, and MainScreenTest
                // sees the dialog closed afterwards.
                new AlertDialog.Builder(self).setMessage("종료하시겠습니까?")
                                             .setNegativeButton(android.R.string.yes, new FinishActivityListener(self, 0))
                                             .setPositiveButton(android.R.string.cancel, DialogButtonListener.NOOP_BUTTON_ALT)
                                             .show();
            }
        }
    }
}
