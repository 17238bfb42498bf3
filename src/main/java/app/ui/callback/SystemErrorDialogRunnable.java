/*
 * The text comes from AppUtils.getErrorMessage, so an exception with no message shows its class
 * name. The two cases share the title and message. They differ in the Yes listener (EXIT_BUTTON
 * for case 0, EXIT_BUTTON_ALT otherwise) and in whether the dialog can be cancelled.
 */
package app.ui.callback;

import android.app.AlertDialog;

import app.core.AppState;
import app.core.AppUtils;
import kr.co.dalrebex.cust_app.R;

/**
 * Shows a system-error dialog on AppState.mainActivity, and its Yes button always exits the app.
 * Case 0 can be cancelled, so Back closes it without exiting. Other cases cannot be cancelled, so
 * only Yes closes them.
 */
public final class SystemErrorDialogRunnable implements Runnable {
    
    public final int caseIndex;
    public final Exception error;

    public SystemErrorDialogRunnable(Exception error, int caseIndex) {
        this.caseIndex = caseIndex;
        this.error     = error;
    }

    @Override
    public final void run() {
        // caseIndex 0 selects the cancelable dialog; any other value, negatives included, selects
        // the other one.
        switch (this.caseIndex) {
            case 0: {
                // AppState.mainActivity must be a live, non-finishing activity when this runs, or
                // the dialog cannot be shown.
                new AlertDialog.Builder(AppState.mainActivity).setTitle(R.string.system_error)
                                                     .setMessage(AppUtils.getErrorMessage(error))
                                                     .setNegativeButton(android.R.string.yes, DialogButtonListener.EXIT_BUTTON)
                                                     .show();
                break;
            }
            default: {
                // Same title and message as case 0, but setCancelable(false) leaves Yes as the
                // only way out, and AppState.mainActivity must likewise be live.
                new AlertDialog.Builder(AppState.mainActivity).setTitle(R.string.system_error)
                                                     .setMessage(AppUtils.getErrorMessage(error))
                                                     .setCancelable(false)
                                                     .setNegativeButton(android.R.string.yes, DialogButtonListener.EXIT_BUTTON_ALT)
                                                     .show();
            }
        }
    }
}
