package app.ui.callback;

import android.app.Activity;

import app.base.ComponentHost;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.work.OrderActivity;

public final class ActivityResultHandler implements androidx.activity.result.b_2 {

    public final int action;
    public final ComponentHost host;

    public ActivityResultHandler(ComponentHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void a(Object result) {
        switch(action) {
            case 0:
                final LoginActivity activity = (LoginActivity)host;
                androidx.activity.result.a_2 result1 = (androidx.activity.result.a_2)result;

                if(result1.d != Activity.RESULT_OK) {

                } else {

                }
                break;
            default:
                final OrderActivity orderActivity = (OrderActivity)host;
                androidx.activity.result.a_2 orderResult = (androidx.activity.result.a_2)result;

                if(orderResult.d != Activity.RESULT_OK) {

                } else {
                    orderActivity.showListView();
                    orderActivity.loadOrders();
                }
                break;
        }
    }
}
