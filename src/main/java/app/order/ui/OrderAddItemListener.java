package app.order.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import core.AppConstants;
import core.RequestHelper;
import core.ServiceCaller;

import kr.co.dalrebex.cust_app.work.OrderAddItemActivity;

import app.model.OrderItem;

/**
 * Adds one product to the order of activity.ioDate. On success the add-item screen closes with
 * RESULT_OK.
 */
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
        var activity = this.activity;
        var quantityInput = this.quantityInput;
        var remarkInput = this.remarkInput;
        var item = this.item;
        var dialogView = this.dialog;
        // The quantity stays 0 when the input is null or not a number. For example, "1,250"
        // becomes 1250.0 once the commas are removed, while "abc" is sent as 0.
        double quantity = 0;
        var quantityText = quantityInput.getText();
        if (quantityText != null)
            try {
                // A parse failure is ignored on purpose so that the 0 default is sent instead.
                quantity = Double.parseDouble(RequestHelper.toTrimmedString(quantityText).replaceAll(",", ""));
            } catch (Exception ignored) { }
        var remark = RequestHelper.toTrimmedString(remarkInput.getText());
        var itemCode = item.itemCode;
        var specCode = item.specCode;

        try {
            var cmd = RequestHelper.createSetCommand("CustApp_OrderAddItem");
            RequestHelper.addParam(cmd, "COMP_CD", "NVarChar", "0001");
            RequestHelper.addParam(cmd, "IO_DATE", "NVarChar", activity.ioDate);
            RequestHelper.addParam(cmd, "CUST_CD", "NVarChar", AppConstants.lastCommand);
            RequestHelper.addParam(cmd, "ITEM_CD", "NVarChar", itemCode);
            RequestHelper.addParam(cmd, "SPEC_CD", "NVarChar", specCode);
            // The parsed double is sent, not the raw input text.
            RequestHelper.addParam(cmd, "IO_QTY", "NVarChar", RequestHelper.toTrimmedString(quantity));
            RequestHelper.addParam(cmd, "REMARK", "NVarChar", remark);
            RequestHelper.addParam(cmd, "HP", "NVarChar", AppConstants.phoneNumber);
            RequestHelper.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
            var msg = ServiceCaller.request(activity, cmd);
            if (msg.error)
                throw new Exception(msg.value);

            // 주문 등록완료후 팝업창 닫음
            dialogView.dismiss();
            // 결과 설정 후 화면 종료
            activity.setResult(Activity.RESULT_OK);
            // The result is set before finish so the launching screen receives RESULT_OK.
            activity.finish();
        } catch (Exception ex) {
            // On failure the dialog and the screen both stay open.
            RequestHelper.showErrorDialog(activity, ex);
        }
    }
}
