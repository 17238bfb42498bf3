/*
 * Another click dispatcher keyed by an integer action, casting target to the type each case
 * expects. Action 0 cancels the login screen, 1 cancels a dialog and 3 cancels the add-item
 * screen. Action 2 opens the edit dialog for an order row that is still editable, and 4 opens a
 * quantity dialog for a searched item. Any other code reloads the order detail screen with
 * OrderDetailLoadTask.
 */
package app.ui.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import app.core.AppState;
import app.core.AppUtils;
import app.model.OrderItem;
import app.order.ui.OrderAddItemListener;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.R;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import kr.co.dalrebex.cust_app.work.OrderAddItemActivity;
import kr.co.dalrebex.cust_app.work.OrderDetailLoadTask;
import kr.co.dalrebex.cust_app.work.OrderListDetailActivity;

public final class ViewActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                final LoginActivity activity = (LoginActivity)target;
                activity.cancelAndFinish();
                break;
            case 1:
                final AlertDialog dialog = (AlertDialog)target;
                dialog.cancel();
                break;
            case 2:
                final OrderActivity.OrderItemAdapter.OrderItemViewHolder itemHolder =
                        (OrderActivity.OrderItemAdapter.OrderItemViewHolder)target;

                // Rows whose status code is END, or that have no order number, are not editable,
                // so the click is ignored.
                if(AppUtils.equalsText(itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).statusCd, "END")) break;
                if(AppUtils.isEmpty(itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).orderNo)) break;

                // A break inside this try leaves the whole switch without showing the dialog.
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MINUTE, -30);
                    Date thirtyMinutesAgo = cal.getTime();
                    Date lineDate = AppState.timeFormat.parse(itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).ioTime);
                    String todayText = AppState.dateFormat.format(Calendar.getInstance().getTime());
                    // Formatting today and parsing it back gives a Date in the same dateFormat
                    // form as a parsed ioDate, so the two compare directly.
                    Date todayValue = AppState.dateFormat.parse(todayText);
                    boolean isToday = AppUtils.equalsText(itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).ioDate, todayText);

                    // A row dated today is editable only if its ioTime, parsed with
                    // AppState.timeFormat, is not before the instant 30 minutes ago.
                    if(isToday) {
                        if(lineDate.before(thirtyMinutesAgo)) break;
                    } else {
                        // Rows on another date are editable only when that date is not before
                        // today, so past dates are skipped.
                        lineDate = AppState.dateFormat.parse(itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).ioDate);
                        if(lineDate.before(todayValue)) break;
                    }

                    OrderActivity.showItemDialog(itemHolder.adapter.activity,
                            itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()));
                } catch(Exception e) {
                    AppUtils.showErrorDialog(itemHolder.adapter.activity, e);
                }
                break;
            case 3:
                final OrderAddItemActivity addActivity = (OrderAddItemActivity)target;
                // The add-item screen reports RESULT_CANCELED before finishing.
                addActivity.setResult(Activity.RESULT_CANCELED);
                addActivity.finish();
                break;
            case 4:
                final OrderAddItemActivity.SearchItemAdapter.SearchItemViewHolder addItemHolder =
                        (OrderAddItemActivity.SearchItemAdapter.SearchItemViewHolder)target;

                OrderAddItemActivity hostActivity = addItemHolder.adapter.activity;
                // The row is captured once, before the dialog opens, and that same object is
                // handed to OrderAddItemListener.
                final OrderItem item = hostActivity.items.get(addItemHolder.getAdapterPosition());

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    final View dialogView = hostActivity.inflater.inflate(R.layout.dialog_order_info, null);
                    // The order-info layout's delete button is hidden in this add flow.
                    dialogView.findViewById(R.id.delete).setVisibility(View.GONE);
                    TextView itemNmView = dialogView.findViewById(R.id.item_nm);
                    itemNmView.setText(item.itemName);
                    TextView specNmView = dialogView.findViewById(R.id.spec_nm);
                    specNmView.setText(item.specName);
                    TextView originView = dialogView.findViewById(R.id.origin);
                    originView.setText(item.origin);
                    final EditText ioQtyEdit = dialogView.findViewById(R.id.io_qty);
                    final EditText remarkEdit = dialogView.findViewById(R.id.remark);
                    ioQtyEdit.setText("");
                    // setCancelable(false) means back presses and outside taps do not close the
                    // dialog.
                    AlertDialog itemDialog = builder.setView(dialogView).setCancelable(false).show();
                    ioQtyEdit.requestFocus();
                    // Listeners are attached after show so they can receive the created dialog.
                    // Cancel uses ActionClickListener action 3, which cancels it.
                    dialogView.findViewById(R.id.yes).setOnClickListener(new OrderAddItemListener(
                            hostActivity, ioQtyEdit, remarkEdit, item, itemDialog
                    ));
                    dialogView.findViewById(R.id.cancel).setOnClickListener(
                            new ActionClickListener(itemDialog, 3)
                    );
                } catch(Exception e) {
                    AppUtils.showErrorDialog(hostActivity, e);
                }
                break;
            default:
                final OrderListDetailActivity detailActivity = (OrderListDetailActivity)target;
                // Any other action code starts the detail reload task, with an empty string as its
                // argument.
                new OrderDetailLoadTask(detailActivity).execute("");
                break;
        }
    }
}
