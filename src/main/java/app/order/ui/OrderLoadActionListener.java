/*
 * Drives buttons of OrderLoadActivity by type: 0 cancels with RESULT_CANCELED, 1 unchecks every
 * item and refreshes the adapter, and any other type sends the checked items to the server as
 * order lines for the activity's ioDate. A successful send finishes the activity with RESULT_OK.
 * When no item is checked or the server reports an error, the activity stays open and the error
 * dialog is shown.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;

import kr.co.dalrebex.cust_app.work.OrderLoadActivity;

public final class OrderLoadActionListener implements View.OnClickListener {
    public final int type;
    public final OrderLoadActivity activity;
    public OrderLoadActionListener(final OrderLoadActivity activity, final int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        switch (type) {
            case 0 -> {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
            case 1 -> {
                for (int i = 0; i < activity.items.size(); i++)
                    activity.items.get(i).checked = false;
                // The adapter is notified once after the loop so all unchecked boxes are redrawn.
                activity.adapter.notifyDataSetChanged();
            }
            default -> {
                // Four parallel '~'-joined lists with one entry per checked item in list order;
                // with A checked, B unchecked and C checked, the codes become "A~C".
                String itemCodes = "", specCodes = "", quantities = "", remarks = "";

                try {
                    for (int i = 0; i < activity.items.size(); i++) {
                        if (activity.items.get(i).checked) {
                            // While itemCodes is still empty the item starts each string;
                            // otherwise its fields are appended after a '~'.
                            if (AppUtils.isEmpty(itemCodes)) {
                                itemCodes = activity.items.get(i).itemCode;
                                specCodes = activity.items.get(i).specCode;
                                quantities = AppUtils.toTrimmedString(activity.items.get(i).quantity);
                                remarks = activity.items.get(i).remark;
                            } else {
                                itemCodes += "~" + activity.items.get(i).itemCode;
                                specCodes += "~" + activity.items.get(i).specCode;
                                quantities += "~" + AppUtils.toTrimmedString(activity.items.get(i).quantity);
                                remarks += "~" + activity.items.get(i).remark;
                            }
                        } // if
                    } // for

                    // With nothing collected, no request is sent and this message reaches the
                    // error dialog.
                    if (AppUtils.isEmpty(itemCodes))
                        throw new Exception("주문할 상품을 선택(체크)하십시오.");

                    // 선택된 품목만 주문 품목으로 등록.
                    var cmd = AppUtils.createSetCommand("CustApp_OrderAddItemList");
                    AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
                    AppUtils.addParam(cmd, "IO_DATE", "NVarChar", activity.ioDate);
                    AppUtils.addParam(cmd, "CUST_CD", "NVarChar", AppState.custCd);
                    AppUtils.addParam(cmd, "ITEM_CD_LIST", "NVarChar", itemCodes);
                    AppUtils.addParam(cmd, "SPEC_CD_LIST", "NVarChar", specCodes);
                    AppUtils.addParam(cmd, "IO_QTY_LIST", "NVarChar", quantities);
                    AppUtils.addParam(cmd, "REMARK_LIST", "NVarChar", remarks);
                    AppUtils.addParam(cmd, "HP", "NVarChar", AppState.phoneNumber);
                    AppUtils.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
                    var result = ServerRequestThread.request(activity, cmd);
                    if (result.error)
                        throw new Exception(result.value);
                    // RESULT_OK is set before finish so the screen that started this activity
                    // through registryLauncher receives success.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } catch (Exception ex) {
                    AppUtils.showErrorDialog(activity, ex);
                } // try
            } // default
        } // switch
    }
}
