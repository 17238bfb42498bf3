/*
 * Queues an OrderDeleteConfirmRunnable built from the record, the dialog and the constant 1 onto
 * the main looper. It runs after the current click handler returns, not inside it.
 */
package app.order.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kr.co.dalrebex.cust_app.work.OrderActivity;

import model.OrderRecord;

public final class OrderConfirmPostListener implements View.OnClickListener {
    public final OrderActivity activity;
    public final OrderRecord item;
    public final AlertDialog dialog;
    public OrderConfirmPostListener(final OrderActivity activity, final OrderRecord item, final AlertDialog dialog) {
        super();
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // 메인 스레드에서 처리
        new Handler(Looper.getMainLooper()).post(new OrderDeleteConfirmRunnable(activity, item, dialog, 1));
    }
}
