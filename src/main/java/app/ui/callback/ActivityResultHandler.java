/*
 * Activity-result callback keyed by an integer action; only the non-zero path acts, and it treats
 * the host as an OrderActivity.
 */
package app.ui.callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.app.Activity;

import app.base.ComponentHost;
import kr.co.dalrebex.cust_app.work.OrderActivity;

public final class ActivityResultHandler implements ActivityResultCallback {

    public final int action;
    public final ComponentHost host;

    public ActivityResultHandler(ComponentHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch(action) {
            case 0:
                ActivityResult joinResult = (ActivityResult)result;

                if(joinResult.getResultCode() != Activity.RESULT_OK) {

                } else {

                }
                break;
            default:
                // Every action other than 0 casts the host, so such handlers must be created with
                // an OrderActivity.
                final OrderActivity orderActivity = (OrderActivity)host;
                ActivityResult orderResult = (ActivityResult)result;

                if(orderResult.getResultCode() != Activity.RESULT_OK) {

                } else {
                    // On RESULT_OK the order screen switches to its list view and then reloads its
                    // orders; any other result leaves it unchanged.
                    orderActivity.showListView();
                    orderActivity.loadOrders();
                }
                break;
        }
    }
}
