/*
 * Dialog button listener that closes the activity in target, chosen by caseIndex: 0 closes the
 * address search after marking it RESULT_CANCELED, 1 closes the order screen, and any other value
 * closes the order-detail screen.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.DialogInterface;

import app.base.ComponentHost;
import kr.co.dalrebex.cust_app.SearchAddressActivity;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import kr.co.dalrebex.cust_app.work.OrderListDetailActivity;

public final class ActivityFinishListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final ComponentHost target;

    public ActivityFinishListener(ComponentHost target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0: {
                final Activity self = (SearchAddressActivity) this.target;
                // setResult must come before finish, or the launching activity would not receive
                // this cancelled result.
                self.setResult(Activity.RESULT_CANCELED);
                self.finish();
                break;
            }
            case 1: {
                final Activity self = (OrderActivity) this.target;
                self.finish();
                break;
            }
            // Any index other than 0 and 1 ends here.
            default: {
                final Activity self = (OrderListDetailActivity) this.target;
                self.finish();
            }
        }
    }

}
