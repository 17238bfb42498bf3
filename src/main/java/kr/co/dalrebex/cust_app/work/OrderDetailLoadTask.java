/*
 * Loads the detail lines and the five money figures for one date, type code and employee shown in
 * OrderListDetailActivity. onPreExecute shows a progress dialog the user cannot cancel and blanks
 * the five figure views. doInBackground builds a CustApp_GetOrderDetailList request from the
 * activity's fields and the shared customer code, parses each Table row into rows, and reads the
 * money figures from the first Table1 row. It returns an empty string on success or an error
 * message, and onPostExecute uses that to choose between copying the results into the activity and
 * showing the error.
 */
package kr.co.dalrebex.cust_app.work;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import kr.co.dalrebex.cust_app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppState;
import app.core.AppUtils;
import app.core.BackgroundTask;
import app.core.CallResult;
import app.core.ServerRequestThread;

import app.model.OrderDetailItem;

import java.util.ArrayList;

public final class OrderDetailLoadTask extends BackgroundTask {
    public final OrderListDetailActivity activity;
    /**
     * The five money fields start at zero and stay zero when Table1 comes back empty, so a
     * successful load with no summary row shows 0 in each view.
     */
    public int prevRemainMoney = 0; //이전잔액
    public int todayOrderMoney = 0; // 금일주문액
    public int todayOutMoney = 0; // 금일출고액
    public int todayInMoney = 0; // 금일입금액
    public int remainMoney = 0; // 잔액
    /**
     * Created in onPreExecute and dismissed at the end of onPostExecute, so onPostExecute depends
     * on onPreExecute having run first.
     */
    public Dialog progressDialog;
    /** Filled on the worker thread. activity.orderItems, which the list reads, changes only on the main thread. */
    public final ArrayList<OrderDetailItem> rows = new ArrayList<>();

    public OrderDetailLoadTask(OrderListDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        progressDialog = new Dialog(activity, R.style.trans_dialog);
        ProgressBar progressBar = new ProgressBar(activity);
        progressDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The user cannot cancel the dialog, so while the request runs the screen stays blocked
        // and onPostExecute is the only place it closes.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The figures are blanked before the request so that amounts from an earlier load don't
        // show during loading.
        activity.prevRemainMoneyView.setText(""); // 이전잔액
        activity.todayOrderMoneyView.setText(""); // 금일주문액
        activity.todayOutMoneyView.setText(""); // 금일출고액
        activity.todayInMoneyView.setText(""); // 금일입금액
        activity.remainMoneyView.setText(""); // 잔액
    }

    @Override
    public final Object doInBackground(Object params) {
        String error;

        try
        {
            // COMP_CD and LOCALE are fixed. The date, type code and employee come from the extras
            // the activity read, and the customer code comes from AppState.
            JSONObject param = AppUtils.createGetCommand("CustApp_GetOrderDetailList");
            AppUtils.addParam(param, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(param, "IO_DATE", "NVarChar", activity.ioDate);
            AppUtils.addParam(param, "IO_TYPE_CD", "NVarChar", activity.ioTypeCd);
            AppUtils.addParam(param, "CUST_CD", "NVarChar", AppState.custCd);
            AppUtils.addParam(param, "EMP_ID", "NVarChar", activity.empId);
            AppUtils.addParam(param, "LOCALE", "NVarChar", "ko-KR");

            CallResult callResult = ServerRequestThread.request(activity, param);

            // A failed call is turned into an exception so it takes the same catch path as a JSON
            // error and ends up as the returned message.
            if (callResult.error)
                throw new Exception(callResult.value);
            else
            {
                JSONObject obj = new JSONObject(callResult.value);
                JSONArray list = obj.getJSONArray("Table");
                // A missing key or a value of the wrong type in any row throws and fails the whole
                // load. Rows already added to rows are then not shown, because onPostExecute
                // copies them only on success.
                for (int row = 0; row < list.length(); row++)
                {
                    JSONObject object = list.getJSONObject(row);

                    OrderDetailItem item = new OrderDetailItem(
                            AppUtils.toTrimmedString(object.getString("IO_DATE")),
                            AppUtils.toTrimmedString(object.getString("ITEM_NM")),
                            AppUtils.toTrimmedString(object.getString("SPEC_NM")),
                            object.getDouble("IO_QTY"),
                            object.getInt("UNIT_COST"),
                            object.getInt("TOTAL_COST")
                    );

                    rows.add(item);
                }
                // Table1 must be present, because getJSONArray throws otherwise, but it may be
                // empty. Only its first row is read and any further rows are ignored.
                JSONArray list1 = obj.getJSONArray("Table1");
                if(list1.length()>0) {
                    prevRemainMoney = list1.getJSONObject(0).getInt("PREV_REMAIN_MONEY"); // 이전잔액
                    todayOrderMoney = list1.getJSONObject(0).getInt("TODAY_ORDER_MONEY"); // 금일주문액
                    todayOutMoney = list1.getJSONObject(0).getInt("TODAY_OUT_MONEY"); // 금일출고액
                    todayInMoney = list1.getJSONObject(0).getInt("TODAY_IN_MONEY"); // 금일입금액
                    remainMoney = list1.getJSONObject(0).getInt("REMAIN_MONEY"); // 잔액
                }
            }
            // The empty string is the success signal that onPostExecute tests for.
            error = "";
        } catch (Exception e) {
            error = AppUtils.getErrorMessage(e);
        }

        return error;
    }

    @Override
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    public final void onPostExecute(Object result) {
        // The result is the String that doInBackground returned. An empty or blank value means
        // success, and any other text is shown to the user as the error.
        String error = (String)result;
        if(error.trim().equals(""))
        {
            AppUtils.hideKeyboard(activity);
            // The adapter refresh and figure updates happen here on the UI thread, and only after
            // a successful load. On error the figures stay blank. Cleared before refilling so a
            // repeated load replaces the rows.
            activity.orderItems.clear();
            activity.orderItems.addAll(rows);
            activity.adapter.notifyDataSetChanged();
            activity.prevRemainMoneyView.setText(AppState.numberFormat.format(prevRemainMoney)); // 이전잔액
            activity.todayOrderMoneyView.setText(AppState.numberFormat.format(todayOrderMoney)); // 금일주문액
            activity.todayOutMoneyView.setText(AppState.numberFormat.format(todayOutMoney)); // 금일출고액
            activity.todayInMoneyView.setText(AppState.numberFormat.format(todayInMoney)); // 금일입금액
            activity.remainMoneyView.setText(AppState.numberFormat.format(remainMoney)); // 잔액
        }
        else
        {
            // A sound plays before the message dialog to flag the failure. The list keeps whatever
            // rows it held before this load.
            AppState.mediaPlayer.start();
            AppUtils.showMessageDialog(activity, error);
        }
        // Reached from both branches, so the dialog closes whether or not the load worked.
        progressDialog.dismiss();
    }
}
