/*
 * Dialog button listener chosen by caseIndex: 0 finishes the main activity and exits the process,
 * and any other value finishes only the order-list activity, leaving the process running.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.DialogInterface;

import app.base.ComponentHost;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.work.OrderListActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final ComponentHost target;

    public FinishActivityListener(ComponentHost target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (this.caseIndex) {
            case 0: {
                final Activity self = (MainActivity) this.target;
                self.finish();
                System.exit(0);
                break;
            }
            default: {
                // ActivityErrorDialogTask uses index 1 here for its order-list error dialog.
                final Activity self = (OrderListActivity) this.target;
                self.finish();
            }
        }
    }
}
