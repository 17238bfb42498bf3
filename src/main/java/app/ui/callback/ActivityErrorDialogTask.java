/*
 * Shows one of four alert dialogs for the screen held in target, chosen by caseIndex: a system
 * error on login, a logout confirmation on the main screen, and error dialogs on the order and
 * order-list screens. target and payload are cast inside each case, so the caller must pair the
 * index with the matching activity and payload type, or run throws ClassCastException. Instances
 * are posted to the main looper, as MainRefreshClickListener does, because dialogs must be shown
 * on the UI thread.
 */
package app.ui.callback;

import android.app.AlertDialog;

import androidx.activity.result.ActivityResultLauncher;

import app.base.ComponentHost;
import app.core.AppState;
import app.core.AppUtils;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.R;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import kr.co.dalrebex.cust_app.work.OrderListActivity;

public final class ActivityErrorDialogTask implements Runnable {

    /**
     * Values 0, 1 and 2 pick their own case; every other value, negative ones included, shows the
     * order-list error.
     */
    public final int caseIndex;
    public final ComponentHost target;
    /**
     * An Exception for the error cases and an ActivityResultLauncher for case 1.
     */
    public final Object payload;

    public ActivityErrorDialogTask(ComponentHost target, Object payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                final LoginActivity self = (LoginActivity) this.target;
                final Exception error = (Exception) this.payload;
                // Left cancelable, so the back key can close this dialog without running the
                // button listener.
                new AlertDialog.Builder(self).setTitle(R.string.system_error)
                                             .setMessage(AppUtils.getErrorMessage(error))
                                             .setNegativeButton(android.R.string.yes, new UpdateDialogClickListener(self, 0))
                                             .show();
                break;
            }
            case 1: {
                final MainActivity self               = (MainActivity) this.target;
                // The launcher goes on to LogoutConfirmListener, which uses it to open the login
                // screen; setCancelable(false) below means only a button closes this dialog.
                final ActivityResultLauncher launcher = (ActivityResultLauncher) this.payload;
                // logout confirmation
                new AlertDialog.Builder(AppState.mainActivity).setTitle(R.string.logout)
                                                     .setMessage(R.string.login_msg_logout)
                                                     .setCancelable(false)
                                                     .setNegativeButton(android.R.string.yes, new LogoutConfirmListener(self, launcher))
                                                     .setPositiveButton(android.R.string.cancel, DialogButtonListener.NOOP_BUTTON)
                                                     .show();
                break;
            }
            case 2: {
                final OrderActivity self = (OrderActivity) this.target;
                final Exception error    = (Exception) this.payload;
                // The "Order : " prefix tells this message apart from the order-list one;
                // ActivityFinishListener index 1 finishes OrderActivity.
                new AlertDialog.Builder(self).setTitle(R.string.error)
                                             .setMessage("Order : " + AppUtils.getErrorMessage(error))
                                             .setNegativeButton(android.R.string.yes, new ActivityFinishListener(self, 1))
                                             .show();
                break;
            }
            default: {
                final OrderListActivity self = (OrderListActivity) this.target;
                final Exception error        = (Exception) this.payload;
                new AlertDialog.Builder(self).setTitle(R.string.error)
                                             .setMessage("OrderList : " + AppUtils.getErrorMessage(error))
                                             .setNegativeButton(android.R.string.yes, new FinishActivityListener(self, 1))
                                             .show();
            }
        }
    }
}
