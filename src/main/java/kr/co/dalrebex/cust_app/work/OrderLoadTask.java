/*
 * Fetches the loadable order lines for OrderLoadActivity and puts them in its list. onPreExecute
 * shows a progress dialog the user cannot cancel. doInBackground sends CustApp_LoadOrderData with
 * the customer code and the activity's load type and date, then parses each Table row into rows.
 * onPostExecute either copies rows into activity.items or plays a sound and shows the error, and
 * then closes the dialog.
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

import app.model.OrderLoadItem;

import java.util.ArrayList;

public final class OrderLoadTask extends BackgroundTask {
    /**
     * Created in onPreExecute and dismissed at the end of onPostExecute.
     */
    public Dialog progressDialog;
    public final OrderLoadActivity activity;
    /** Filled on the worker thread. activity.items, which the list reads, changes only on the main thread. */
    public final ArrayList<OrderLoadItem> rows = new ArrayList<>();

    public OrderLoadTask(OrderLoadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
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
            JSONObject param = AppUtils.createGetCommand("CustApp_LoadOrderData");
            AppUtils.addParam(param, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(param, "CUST_CD", "NVarChar", AppState.custCd);
            // LOAD_TYPE is the only parameter sent as Int rather than NVarChar.
            AppUtils.addParam(param, "LOAD_TYPE", "Int", activity.loadType);
            AppUtils.addParam(param, "IO_DATE", "NVarChar", activity.ioDate);
            AppUtils.addParam(param, "LOCALE", "NVarChar", "ko-KR");

            CallResult callResult = ServerRequestThread.request(activity, param);

            // A failed call is thrown as an exception so it is reported through the catch below.
            if (callResult.error)
                throw new Exception(callResult.value);
            else
            {
                JSONArray list = new JSONObject(callResult.value).getJSONArray("Table");
                for (int row = 0; row < list.length(); row++)
                {
                    JSONObject object = list.getJSONObject(row);
                    // A missing key or a non-numeric IO_QTY throws and turns the whole load into
                    // an error. Rows built before that point are not shown, because they are
                    // copied only on success.
                    OrderLoadItem item =
                            new OrderLoadItem(AppUtils.toTrimmedString(object.getString("ITEM_CD")),
                                    AppUtils.toTrimmedString(object.getString("ITEM_NM")),
                                    AppUtils.toTrimmedString(object.getString("SPEC_CD")),
                                    AppUtils.toTrimmedString(object.getString("SPEC_NM")),
                                    object.getDouble("IO_QTY"),
                                    AppUtils.toTrimmedString(object.getString("REMARK")));

                    rows.add(item);
                }
            }
            // An empty string is the success value that onPostExecute tests for.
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
        // Any non-blank text from doInBackground is treated as an error message.
        if(error.trim().equals(""))
        {
            AppUtils.hideKeyboard(activity);
            // Cleared first so each load replaces the list. The adapter is told to redraw only on
            // success.
            activity.items.clear();
            activity.items.addAll(rows);
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            // A sound plays before the error dialog, and the list keeps its earlier rows.
            AppState.mediaPlayer.start();
            AppUtils.showMessageDialog(activity, error);
        }
        // Reached from both branches, so the dialog closes whether the load succeeded or failed.
        progressDialog.dismiss();
    }
}
