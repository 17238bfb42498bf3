/*
 * Handles two buttons of OrderListActivity: type 0 runs an OrderListTask, and any other type opens
 * a date picker for the end date, preset to the date in endDateView.
 */
package app.order.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Objects;

import app.core.AppState;
import app.core.AppUtils;

import kr.co.dalrebex.cust_app.work.OrderListActivity;
import kr.co.dalrebex.cust_app.work.OrderListTask;

public final class OrderListButtonListener implements View.OnClickListener {
    public final int type;
    public final OrderListActivity activity;
    public OrderListButtonListener(final OrderListActivity activity, final int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        switch (type) {
            // The task is started with a single empty-string argument.
            case 0 -> new OrderListTask(activity).execute("");
            default -> {
                // pickerTarget is set to 2 before the dialog opens, and OrderListDateListener
                // writes 1 for the start date; both pickers report to the same dateSetListener.
                try {
                    // startDate = 1 , endDate = 2
                    activity.pickerTarget = 2;

                    var calendar = Calendar.getInstance();
                    var ioDate = AppUtils.toTrimmedString(activity.endDateView.getText());
                    var ioDateValue = AppState.dateFormat.parse(ioDate);
                    // A null parse result throws here and is shown through showMessageDialog, so
                    // the picker is not opened.
                    Objects.requireNonNull(ioDateValue);
                    calendar.setTime(ioDateValue);
                    var dialog = new DatePickerDialog(activity, activity.dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                } catch (Exception ex) {
                    AppUtils.showMessageDialog(activity, AppUtils.getErrorMessage(ex));
                }
            }
        }
    }
}
