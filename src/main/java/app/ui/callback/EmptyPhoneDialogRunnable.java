/*
 * Shows a non-cancelable system error dialog on the main activity; its only button finishes that
 * activity and exits the process, so the app cannot continue past it.
 */
package app.ui.callback;

import android.app.AlertDialog;

import app.core.AppState;
import kr.co.dalrebex.cust_app.R;

public final class EmptyPhoneDialogRunnable implements Runnable {

    public EmptyPhoneDialogRunnable() {
    }

    /**
     * Holds no state, so one shared instance can be posted as often as needed.
     */
    public static final EmptyPhoneDialogRunnable INSTANCE = new EmptyPhoneDialogRunnable();

    @Override
    public final void run() {
        new AlertDialog.Builder(AppState.mainActivity).setTitle(R.string.system_error)
                                             .setMessage(R.string.msg_cannot_using_empty_phone)
                                             .setCancelable(false)
                                             .setNegativeButton(android.R.string.yes, ExitAppListener.FINISH_AND_EXIT)
                                             .show();
    }
}
