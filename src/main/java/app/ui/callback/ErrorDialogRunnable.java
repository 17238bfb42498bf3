/*
 * Shows an error alert for one of three screens chosen by action. The message is prefixed with a
 * screen label, and the single button is paired with a listener built for that screen.
 */
package app.ui.callback;

import android.app.AlertDialog;

import app.base.ComponentHost;
import app.core.AppUtils;
import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.R;
import kr.co.dalrebex.cust_app.SearchAddressActivity;
import kr.co.dalrebex.cust_app.work.OrderListDetailActivity;

public final class ErrorDialogRunnable implements Runnable {

    public final int action;
    public final ComponentHost host;
    public final Exception error;

    public ErrorDialogRunnable(ComponentHost host, Exception error, int action) {
        this.action = action;
        this.host = host;
        this.error = error;
    }

    /**
     * Builds and shows an AlertDialog, so it must run on a thread with a looper, normally the main
     * thread through a Handler post.
     */
    @Override
    public final void run() {
        switch(action) {
            case 0:
                // The button runs JoinDialogClickListener action 0, which cancels and finishes the
                // join screen.
                final JoinActivity joinActivity = (JoinActivity)host;

                new AlertDialog.Builder(joinActivity).setTitle(R.string.error).setMessage(
                        "JoinActivity : " + AppUtils.getErrorMessage(error)
                ).setNegativeButton(android.R.string.yes, new JoinDialogClickListener(joinActivity, 0)).show();
                break;
            case 1:
                // Action 1 pairs the address search screen with ActivityFinishListener action 0.
                final SearchAddressActivity addressActivity = (SearchAddressActivity)host;

                new AlertDialog.Builder(addressActivity).setTitle(R.string.error).setMessage(
                        "SearchAddressActivity : " + AppUtils.getErrorMessage(error)
                ).setNegativeButton(android.R.string.yes, new ActivityFinishListener(addressActivity, 0)).show();
                break;
            default:
                // Every action other than 0 and 1 casts the host to OrderListDetailActivity.
                final OrderListDetailActivity detailActivity = (OrderListDetailActivity)host;

                new AlertDialog.Builder(detailActivity).setTitle(R.string.error).setMessage(
                        "OrderDetailList : " + AppUtils.getErrorMessage(error)
                ).setNegativeButton(android.R.string.yes, new ActivityFinishListener(detailActivity, 2)).show();
                break;
        }
    }
}
