/*
 * Handles the order screen's buttons by type: 0 opens a date picker preset to the date in
 * dateView, 1 closes the activity, 2 opens OrderAddItemActivity, and any other value opens
 * OrderLoadActivity with LOAD_TYPE 1. Both launching branches refuse a date before today with a
 * resource message. They pass the date text on as IO_DATE through the activity's registryLauncher.
 */
package app.order.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;
import java.util.Objects;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ResourceException;

import kr.co.dalrebex.cust_app.R;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import kr.co.dalrebex.cust_app.work.OrderAddItemActivity;
import kr.co.dalrebex.cust_app.work.OrderLoadActivity;

public final class OrderButtonListener implements View.OnClickListener {
    public final int type;
    public final OrderActivity activity;
    public OrderButtonListener(final OrderActivity activity, final int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        switch (type) {
            case 0 -> {
                try {
                    var calendar = Calendar.getInstance();
                    var ioDate = AppUtils.toTrimmedString(activity.dateView.getText());
                    var ioDateValue = AppState.dateFormat.parse(ioDate);
                    // A null parse result throws here, so the picker is never built from a missing
                    // date and the message dialog reports it instead.
                    Objects.requireNonNull(ioDateValue);
                    calendar.setTime(ioDateValue);
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the fields
                    // pass through unchanged; the chosen date is reported to the activity's
                    // dateSetListener.
                    var dialog = new DatePickerDialog(activity, activity.dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                } catch (Exception ex) {
                    // This branch shows only the error text through showMessageDialog, whereas the
                    // launching branches use showErrorDialog.
                    AppUtils.showMessageDialog(activity, AppUtils.getErrorMessage(ex));
                }
            }
            case 1 -> activity.finish();
            case 2 -> {
                try {
                    // 리스트 화면으로 먼저 전환이후
                    activity.showListView();

                    var ioDate = AppUtils.toTrimmedString(activity.dateView.getText());
                    var dateValue = AppState.dateFormat.parse(ioDate);
                    // Today is formatted and parsed back so both dates carry only what dateFormat
                    // keeps; a date equal to today passes, an earlier one throws.
                    var todayText = AppState.dateFormat.format(Calendar.getInstance().getTime());
                    var todayValue = AppState.dateFormat.parse(todayText);

                    if (dateValue.before(todayValue))
                        throw new ResourceException(R.string.msg_cannot_prev_day_order);

                    var intent = new Intent(activity, OrderAddItemActivity.class);
                    intent.putExtra("IO_DATE", ioDate);
                    activity.registryLauncher.launch(intent);
                } catch (Exception ex) {
                    AppUtils.showErrorDialog(activity, ex);
                }
            }
            default -> {
                try {
                    var ioDate = AppUtils.toTrimmedString(activity.dateView.getText());
                    var dateValue = AppState.dateFormat.parse(ioDate);
                    var todayText = AppState.dateFormat.format(Calendar.getInstance().getTime());
                    var todayValue = AppState.dateFormat.parse(todayText);

                    // 현재 날짜 이전날짜인 경우에는 불러오기 불가
                    if (dateValue.before(todayValue))
                        throw new ResourceException(R.string.msg_cannot_prev_day_open);

                    var intent = new Intent(activity, OrderLoadActivity.class);
                    // LOAD_TYPE is 1 here, while OrderActionListener opens the same activity with
                    // 2.
                    intent.putExtra("LOAD_TYPE", 1);
                    intent.putExtra("IO_DATE", ioDate);
                    activity.registryLauncher.launch(intent);
                } catch (Exception ex) {
                    AppUtils.showErrorDialog(activity, ex);
                }
            }
        }
    }
}
