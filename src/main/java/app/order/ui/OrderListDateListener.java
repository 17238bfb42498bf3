/*
 * Type 0 opens a date picker for the start date of OrderListActivity, preset to startDateView's
 * date; any other type closes the activity.
 */
package app.order.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.Objects;

import app.core.AppState;
import app.core.AppUtils;

import kr.co.dalrebex.cust_app.work.OrderListActivity;

public final class OrderListDateListener implements View.OnClickListener {
    public final int type;
    public final OrderListActivity activity;
    public OrderListDateListener(final OrderListActivity activity, final int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        switch (type) {
            case 0 -> {
                // pickerTarget becomes 1 before the picker appears, matching
                // OrderListButtonListener, which writes 2 for the end date, since both pickers
                // share the activity's dateSetListener.
                try {
                    // startDate = 1 , endDate = 2
                    activity.pickerTarget = 1;

                    var calendar = Calendar.getInstance();
                    var ioDate = AppUtils.toTrimmedString(activity.startDateView.getText());
                    var ioDateValue = AppState.dateFormat.parse(ioDate);
                    Objects.requireNonNull(ioDateValue);
                    calendar.setTime(ioDateValue);
                    // Calendar months are zero-based like DatePickerDialog's, so the fields are
                    // passed as read.
                    var dialog = new DatePickerDialog(activity, activity.dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                } catch (Exception ex) {
                    // Parse failures, including a null result caught by requireNonNull, show only
                    // the error text and leave no picker open.
                    AppUtils.showMessageDialog(activity, AppUtils.getErrorMessage(ex));
                }
            }
            default -> activity.finish();
        }
    }
}
