/*
 * Saves edits to one existing order record. The quantity and remark typed into a dialog are sent
 * to the server with the record's ioDate and ioSeq. Then the dialog is dismissed and OrderActivity
 * reloads its list. On failure the dialog stays open and the error dialog is shown.
 */
package app.order.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;

import kr.co.dalrebex.cust_app.work.OrderActivity;

import model.OrderRecord;

public final class OrderSaveListener implements View.OnClickListener {
    public final OrderActivity activity;
    public final EditText quantityInput;
    public final EditText remarkInput;
    public final OrderRecord item;
    public final AlertDialog dialog;
    public OrderSaveListener(
            final OrderActivity activity,
            final EditText quantityInput,
            final EditText remarkInput,
            final OrderRecord item,
            final AlertDialog dialog)
    {
        super();
        this.activity = activity;
        this.quantityInput = quantityInput;
        this.remarkInput = remarkInput;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The quantity is sent as the trimmed text itself, without number parsing or comma
        // removal, whereas OrderAddItemListener parses it to a double first.
        var quantity = AppUtils.toTrimmedString(quantityInput.getText());
        var remark = AppUtils.toTrimmedString(remarkInput.getText());
        var ioDate = item.ioDate;
        var ioSeq = item.ioSeq;

        try {
            var cmd = AppUtils.createSetCommand("CustApp_SaveOrder");
            AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(cmd, "IO_DATE", "NVarChar", ioDate);
            // IO_SEQ uses the Int parameter type; the other values go as NVarChar.
            AppUtils.addParam(cmd, "IO_SEQ", "Int", ioSeq);
            AppUtils.addParam(cmd, "IO_QTY", "NVarChar", quantity);
            AppUtils.addParam(cmd, "REMARK", "NVarChar", remark);
            AppUtils.addParam(cmd, "HP", "NVarChar", AppState.phoneNumber);
            AppUtils.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
            var result = ServerRequestThread.request(activity, cmd);
            // A server error becomes the exception message and skips both the dismiss and the list
            // reload.
            if (result.error)
                throw new Exception(result.value);

            // 수정 완료후 팝업창 닫음
            dialog.dismiss();
            // 주문 리스트 다시 로드
            activity.loadOrders();
        } catch (Exception ex) {
            AppUtils.showErrorDialog(activity, ex);
        }
    }
}
