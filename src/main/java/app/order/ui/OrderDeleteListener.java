/*
 * Deletes one order record on the server, identified by its ioDate and ioSeq, when a dialog button
 * is clicked. It then dismisses the stored dialog and reloads the list through
 * OrderActivity.loadOrders. A failure leaves the dialog open and shows the error dialog.
 */
package app.order.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;

import kr.co.dalrebex.cust_app.work.OrderActivity;

import model.OrderRecord;

public final class OrderDeleteListener implements DialogInterface.OnClickListener {
    public final OrderActivity activity;
    public final OrderRecord item;
    /**
     * The onClick parameter of the same name shadows this field, so the dismiss after a successful
     * delete goes through this.dialog.
     */
    public final AlertDialog dialog;
    public OrderDeleteListener(final OrderActivity activity, final OrderRecord item, final AlertDialog dialog) {
        super();
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            var cmd = AppUtils.createSetCommand("CustApp_DeleteOrder");
            AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(cmd, "IO_DATE", "NVarChar", item.ioDate);
            // IO_SEQ is sent with the Int type, while the other parameters use NVarChar.
            AppUtils.addParam(cmd, "IO_SEQ", "Int", item.ioSeq);
            AppUtils.addParam(cmd, "HP", "NVarChar", AppState.phoneNumber);
            AppUtils.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
            var result = ServerRequestThread.request(activity, cmd);
            if (result.error)
                throw new Exception(result.value);

            // 삭제 완료후 팝업창 닫음
            this.dialog.dismiss();
            // 주문 리스트 다시 로드
            activity.loadOrders();
        } catch (Exception ex) {
            AppUtils.showErrorDialog(activity, ex);
        }
    }
}
