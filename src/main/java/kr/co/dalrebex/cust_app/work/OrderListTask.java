/*
 * Loads the order list for a date range and totals its amounts by type for OrderListActivity.
 * onPreExecute reads the start and end dates from the activity's views and shows a progress dialog
 * the user cannot cancel. doInBackground sends CustApp_GetOrderList with those dates and the
 * shared customer code, turns each Table row into an OrderListItem, and adds each row's TOTAL_COST
 * to one of three sums chosen by IO_TYPE_CD. onPostExecute copies rows into activity.items and
 * writes the three sums on success; otherwise it plays a sound and shows the error, and in both
 * cases it then closes the dialog.
 */
package kr.co.dalrebex.cust_app.work;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.dalrebex.cust_app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppState;
import app.core.AppUtils;
import app.core.BackgroundTask;
import app.core.CallResult;
import app.core.ServerRequestThread;

import app.model.OrderListItem;

import java.util.ArrayList;

public final class OrderListTask extends BackgroundTask {
    public final OrderListActivity activity;
    /**
     * Running totals filled in doInBackground. They start at zero and only grow while rows are
     * parsed.
     */
    public int orderSum = 0;
    public int outMoneySum = 0;
    public int inMoneySum = 0;
    /**
     * Captured from the date views in onPreExecute, so doInBackground works from these strings
     * instead of reading views. They are sent as SDATE and FDATE.
     */
    public String fromDate;
    public String toDate;
    public Dialog progressDialog;
    /** Filled on the worker thread. activity.items, which the list reads, changes only on the main thread. */
    public final ArrayList<OrderListItem> rows = new ArrayList<>();

    public OrderListTask(OrderListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        this.fromDate = AppUtils.toTrimmedString(activity.startDateView.getText());
        this.toDate = AppUtils.toTrimmedString(activity.endDateView.getText());

        progressDialog = new Dialog(activity, R.style.trans_dialog);
        ProgressBar progressBar = new ProgressBar(activity);
        progressDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final Object doInBackground(Object params) {
        String error;

        try
        {
            JSONObject param = AppUtils.createGetCommand("CustApp_GetOrderList");
            AppUtils.addParam(param, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(param, "SDATE", "NVarChar", fromDate);
            AppUtils.addParam(param, "FDATE", "NVarChar", toDate);
            AppUtils.addParam(param, "CUST_CD", "NVarChar", AppState.custCd);
            AppUtils.addParam(param, "LOCALE", "NVarChar", "ko-KR");

            CallResult callResult = ServerRequestThread.request(activity, param);

            // A failed call becomes an exception so it is reported through the same catch as a
            // parse error.
            if (callResult.error)
                throw new Exception(callResult.value);
            else
            {
                // Only Table is read. A missing key or a non-integer TOTAL_COST in any row throws
                // and makes the whole load report an error.
                JSONArray list = new JSONObject(callResult.value).getJSONArray("Table");
                for (int row = 0; row < list.length(); row++)
                {
                    JSONObject object = list.getJSONObject(row);
                    OrderListItem item =
                            new OrderListItem(AppUtils.toTrimmedString(object.getString("IO_DATE")),
                                    AppUtils.toTrimmedString(object.getString("ITEM_NM")),
                                    AppUtils.toTrimmedString(object.getString("IO_TYPE_CD")),
                                    AppUtils.toTrimmedString(object.getString("IO_TYPE_NM")),
                                    object.getInt("TOTAL_COST"),
                                    AppUtils.toTrimmedString(object.getString("EMP_ID")),
                                    AppUtils.toTrimmedString(object.getString("EMP_NM")));

                    // Every row is kept regardless of its type. Only the sums below depend on
                    // IO_TYPE_CD.
                    rows.add(item);

                    if(AppUtils.equalsText(object.getString("IO_TYPE_CD"), "S"))
                    {
                        orderSum += object.getInt("TOTAL_COST");
                    }
                    else if(AppUtils.equalsText(object.getString("IO_TYPE_CD"), "I"))
                    {
                        outMoneySum += object.getInt("TOTAL_COST");
                    }
                    else if(AppUtils.equalsText(object.getString("IO_TYPE_CD"), "O"))
                    {
                        inMoneySum += object.getInt("TOTAL_COST");
                    }
                }
            }
            // An empty string tells onPostExecute that the load succeeded.
            error = "";
        } catch (Exception e) {
            error = AppUtils.getErrorMessage(e);
        }

        return error;
    }

    @Override
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    public final void onPostExecute(Object result) {
        String error = (String)result;
        // On success the list is replaced in place and the three totals are formatted with the
        // shared AppState.numberFormat. On error the list and the totals keep their earlier
        // values.
        if(error.trim().equals(""))
        {
            AppUtils.hideKeyboard(activity);
            activity.items.clear();
            activity.items.addAll(rows);
            activity.adapter.notifyDataSetChanged();
            ((TextView) activity.findViewById(R.id.order_sum)).setText(AppState.numberFormat.format(orderSum));
            ((TextView) activity.findViewById(R.id.out_money_sum)).setText(AppState.numberFormat.format(outMoneySum));
            ((TextView) activity.findViewById(R.id.in_money_sum)).setText(AppState.numberFormat.format(inMoneySum));
        }
        else
        {
            // A sound plays before the message dialog to mark the failure.
            AppState.mediaPlayer.start();
            AppUtils.showMessageDialog(activity, error);
        }
        // Reached from both branches, so the progress dialog closes after success or failure.
        progressDialog.dismiss();
    }
}
