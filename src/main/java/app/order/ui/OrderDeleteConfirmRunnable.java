/*
 * Shows a yes/cancel question over the order screen for one OrderRecord. Yes sits on the negative
 * button and hands the activity, the record and the open edit dialog to OrderDeleteListener, so
 * the listener can act on both the record and that dialog. Cancel goes to
 * DialogButtonListener.DISMISS_BUTTON. setCancelable(false) means Back and outside taps cannot
 * close the question, so the user must pick one of the two buttons.
 */
package app.order.ui;

import android.app.AlertDialog;

import app.ui.callback.DialogButtonListener;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import model.OrderRecord;

/**
 * Asks before an order line is deleted. Yes deletes it through OrderDeleteListener, which closes
 * the line's edit dialog.
 */
public final class OrderDeleteConfirmRunnable implements Runnable {

    public final int caseIndex;
    public final OrderActivity activity;
    public final OrderRecord item;
    public final AlertDialog dialog;

    public OrderDeleteConfirmRunnable(OrderActivity activity, OrderRecord item, AlertDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(activity).setMessage("삭제하시겠습니까?")
                                         .setCancelable(false)
                                         .setNegativeButton(android.R.string.yes, new OrderDeleteListener(activity, item, dialog))
                                         .setPositiveButton(android.R.string.cancel, DialogButtonListener.DISMISS_BUTTON)
                                         .show();
    }
}
