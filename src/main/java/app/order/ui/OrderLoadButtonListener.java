/*
 * Handles OrderLoadActivity's other buttons: type 0 cancels with RESULT_CANCELED, 1 checks every
 * item and refreshes the adapter, and any other type saves the checked items as favourites on the
 * server for AppState.custCd. Unlike the order path in OrderLoadActionListener, a successful save
 * shows a confirmation message and keeps the activity open.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;

import kr.co.dalrebex.cust_app.work.OrderLoadActivity;

public final class OrderLoadButtonListener implements View.OnClickListener {
    public final int type;
    public final OrderLoadActivity activity;
    public OrderLoadButtonListener(final OrderLoadActivity activity, final int type) {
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
                    activity.items.get(i).checked = true;
                // notifyDataSetChanged after the loop redraws every check box at once.
                activity.adapter.notifyDataSetChanged();
            }
            default -> {
                // Each checked item adds one entry, in list order, to all four strings separated
                // by '~'; checked items with codes X and Z give "X~Z", and the other strings line
                // up by position.
                var itemCodes = "";
                var specCodes = "";
                var quantities = "";
                var remarks = "";

                try {
                    for (int i = 0; i < activity.items.size(); i++) {
                        if (activity.items.get(i).checked) {
                            // The item met while itemCodes is still empty starts the strings;
                            // later checked items are appended with a '~' prefix.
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

                    // When no item is checked, no request is sent and this message is shown by the
                    // error dialog.
                    if (AppUtils.isEmpty(itemCodes))
                        throw new Exception("저장할 상품을 선택(체크)하십시오.");

                    // 선택된 품목 리스트를 즐겨찾기로 등록.
                    var cmd = AppUtils.createSetCommand("CustApp_SaveFavorite");
                    AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
                    AppUtils.addParam(cmd, "ITEM_CD_LIST", "NVarChar", itemCodes);
                    AppUtils.addParam(cmd, "SPEC_CD_LIST", "NVarChar", specCodes);
                    AppUtils.addParam(cmd, "IO_QTY_LIST", "NVarChar", quantities);
                    AppUtils.addParam(cmd, "REMARK_LIST", "NVarChar", remarks);
                    AppUtils.addParam(cmd, "CUST_CD", "NVarChar", AppState.custCd);
                    AppUtils.addParam(cmd, "HP", "NVarChar", AppState.phoneNumber);
                    AppUtils.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
                    // A server error is raised with its returned value as the message, skipping
                    // the confirmation dialog.
                    var result = ServerRequestThread.request(activity, cmd);
                    if (result.error)
                        throw new Exception(result.value);
                    AppUtils.showMessageDialog(activity, "즐겨찾기에 저장되었습니다.");
                } catch (Exception ex) {
                    AppUtils.showErrorDialog(activity, ex);
                }
            }
        }
    }
}
