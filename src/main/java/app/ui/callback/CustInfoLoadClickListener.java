package app.ui.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.core.AppState;
import app.core.AppUtils;
import app.core.CallResult;
import app.core.ResourceException;
import app.core.ServerRequestThread;
import app.model.CustomerItem;
import app.task.MainThreadTask;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.R;
import kr.co.dalrebex.cust_app.work.OrderListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Three actions on MainActivity, chosen by caseIndex. 0 posts a task to the main looper. 1 opens
 * OrderListActivity. Any other value reloads customer info from the server and rebuilds the
 * customer spinner.
 */
public final class CustInfoLoadClickListener implements View.OnClickListener {
    
    public final int caseIndex;
    public final MainActivity activity;

    public CustInfoLoadClickListener(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity  = activity;
    }

    @Override
    public final void onClick(View view) {
        
        switch (this.caseIndex) {
            case 0: {
                // Posting runs the task after this click handler returns, not inside it.
                Runnable task = new ConfirmDialogRunnable(activity, 2);
                new Handler(Looper.getMainLooper()).post(task);
                break;
            }
            case 1: {
                activity.startActivity(new Intent(activity, OrderListActivity.class));
                break;
            }
            default: {
                try {
                    // COMP_CD and LOCALE are fixed. CUST_CD and CH_CD come from
                    // AppState.custCd and AppState.chCd.
                    JSONObject command = AppUtils.createGetCommand("CustApp_GetCustInfo");
                    AppUtils.addParam(command, "COMP_CD", "NVarChar", "0001");
                    AppUtils.addParam(command, "CUST_CD", "NVarChar", AppState.custCd);
                    AppUtils.addParam(command, "CH_CD", "NVarChar", AppState.chCd);
                    AppUtils.addParam(command, "LOCALE", "NVarChar", "ko-KR");
    
                    // The result is used as soon as the call returns, so the request must finish
                    // before the rest of this handler runs.
                    CallResult serverResponse = ServerRequestThread.request(activity, command);
                    // On error, value holds the message text. Rethrowing it lets the catch below
                    // show it.
                    if (serverResponse.error) {
                        throw new Exception(serverResponse.value);
                    }
                    JSONObject response = new JSONObject(serverResponse.value);
                    JSONArray  table0   = response.getJSONArray("Table");
                    // An empty Table shows a resource error. In that case nothing below is
                    // updated.
                    if (table0.length() < 1) {
                        throw new ResourceException(R.string.msg_fail_get_cust_info);
                    }
                    // ARC_MONEY from the first row of Table goes into AppState.arcMoney and is
                    // shown in arcMoneyText.
                    AppState.arcMoney = table0.getJSONObject(0).getInt("ARC_MONEY");
                    activity.arcMoneyText.setText(AppState.numberFormat.format(AppState.arcMoney));
                    // The list is cleared before chainYN is checked. When chainYN is
                    // false, the list stays empty and the adapter is not notified.
                    activity.custList.clear();
                    if (AppState.chainYN) {
                        AppState.chainCustList = response.getJSONArray("Table1");
                        // With an empty list only the notice is shown: the cleared list is handed to
                        // the spinner and nothing below runs.
                        if (AppState.chainCustList.length() < 1) {
                            new Handler(Looper.getMainLooper()).post(MainThreadTask.EMPTY_CUST_LIST);
                            activity.custNmAdapter.notifyDataSetChanged();
                            return;
                        }
                        // position of the currently selected customer in the list, -1 if absent
                        int    index = -1;
                        int    i     = 0;
                        while (i < AppState.chainCustList.length()) {
                            JSONObject currentObject = AppState.chainCustList.getJSONObject(i);
                            String code = AppUtils.toTrimmedString(currentObject.getString("CUST_CD"));
                            CustomerItem item = new CustomerItem(
                                     code,
                                     AppUtils.toTrimmedString(currentObject.getString("CUST_NM")),
                                     currentObject.getInt("ARC_MONEY"));
                            // If codes repeat, the last match wins. For codes A, B, B with
                            // custCd B, index ends as 2.
                            if (AppUtils.equalsText(code, AppState.custCd)) {
                                index = i;
                            }
                            activity.custList.add(item);
                            ++i;
                        }
                        // The adapter is notified once the whole list is built. This happens
                        // before setSelection, so the chosen index exists in the adapter.
                        activity.custNmAdapter.notifyDataSetChanged();
                        if (index < 0) {
                            // fall back to the first customer
                            AppState.custCd = AppState.chainCustList.getJSONObject(0).getString("CUST_CD");
                            AppState.custNm = AppState.chainCustList.getJSONObject(0).getString("CUST_NM");
                            index = 0;
                        }
                        activity.custNmSpinner.setSelection(index);
                    }
                }
                catch (Exception e) {
                    // Any failure, including JSON parsing, ends here. Fields already changed, such
                    // as arcMoney or the cleared list, stay as they are.
                    AppUtils.showErrorDialog(activity, e);
                }
            }
        }
    }
}
