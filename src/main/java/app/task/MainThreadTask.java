/*
 * The shared EMPTY_CUST_LIST instance shows an error dialog on AppState.mainActivity, which must
 * be set when it runs. The dialog has one button, Yes, which goes to
 * ExitAppListener.FINISH_AND_EXIT_ALT. It is not cancelable, so Back and outside taps cannot close
 * it.
 */
package app.task;

import android.app.AlertDialog;

import app.core.AppState;
import app.ui.callback.ExitAppListener;
import kr.co.dalrebex.cust_app.R;

/**
 * Tells the user that the chain has no customers. Yes ends the app.
 */
public final class MainThreadTask implements Runnable {

    public final int caseIndex;
    public static final MainThreadTask EMPTY_CUST_LIST = new MainThreadTask(0);

    public MainThreadTask(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(AppState.mainActivity).setTitle(R.string.error)
                                                     .setMessage(R.string.login_msg_not_exists_chain)
                                                     .setCancelable(false)
                                                     .setNegativeButton(android.R.string.yes, ExitAppListener.FINISH_AND_EXIT_ALT)
                                                     .show();
    }
}
