/*
 * Sends one item, with the quantity and remark typed into a dialog, to the server as an order line
 * for the activity's ioDate. On success it closes the dialog and finishes OrderAddItemActivity
 * with RESULT_OK. A failed request leaves both open and shows the error dialog.
 */
package app.order.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;

import kr.co.dalrebex.cust_app.work.OrderAddItemActivity;

import app.model.OrderItem;

public final class OrderAddItemListener implements View.OnClickListener {
    public final OrderAddItemActivity activity;
    public final EditText quantityInput;
    public final EditText remarkInput;
    public final OrderItem item;
    public final AlertDialog dialog;
    public OrderAddItemListener(
            final OrderAddItemActivity activity,
            final EditText quantityInput,
            final EditText remarkInput,
            final OrderItem item,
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
        // Quantity stays 0 when the text is null or does not parse as a number, because the parse
        // exception is ignored; that 0 is then sent as IO_QTY.
        double quantity = 0;
        var quantityText = quantityInput.getText();
        if (quantityText != null)
            try {
                // Commas are stripped before parsing, so "1,200" is read as 1200.0.
                quantity = Double.parseDouble(AppUtils.toTrimmedString(quantityText).replaceAll(",", ""));
            } catch (Exception ignored) { }
        var remark = AppUtils.toTrimmedString(remarkInput.getText());
        var itemCode = item.itemCode;
        var specCode = item.specCode;

        try {
            var cmd = AppUtils.createSetCommand("CustApp_OrderAddItem");
            AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(cmd, "IO_DATE", "NVarChar", activity.ioDate);
            AppUtils.addParam(cmd, "CUST_CD", "NVarChar", AppState.custCd);
            AppUtils.addParam(cmd, "ITEM_CD", "NVarChar", itemCode);
            AppUtils.addParam(cmd, "SPEC_CD", "NVarChar", specCode);
            AppUtils.addParam(cmd, "IO_QTY", "NVarChar", AppUtils.toTrimmedString(quantity));
            AppUtils.addParam(cmd, "REMARK", "NVarChar", remark);
            AppUtils.addParam(cmd, "HP", "NVarChar", AppState.phoneNumber);
            AppUtils.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
            var result = ServerRequestThread.request(activity, cmd);
            // A server-side error is raised with the returned value as its message, which skips
            // the dismiss, setResult and finish below.
            if (result.error)
                throw new Exception(result.value);

            // 주문 등록완료후 팝업창 닫음
            dialog.dismiss();
            // 결과 설정 후 화면 종료
            activity.setResult(Activity.RESULT_OK);
            // RESULT_OK is set before finish so the screen that launched this activity receives
            // it; the dialog is already dismissed by this point.
            activity.finish();
        } catch (Exception ex) {
            AppUtils.showErrorDialog(activity, ex);
        }
    }
}
