/*
 * Immutable order line as read from the server. The numbers are kept raw; only quantity also gets
 * display text, formatted once at construction.
 */
package model;

import app.core.AppState;

/**
 * One order line of CustApp_GetOrder.
 */
public class OrderRecord {
    public final String ioDate;
    public final int ioSeq;
    public final String itemCode;
    public final String itemName;
    public final String specCode;
    public final String specName;
    public final String origin;
    /**
     * Kept as a double so fractional amounts such as 0.5 survive; ioQtyText shows 0.5 as "0.5" and
     * 10 as "10".
     */
    public final double quantity;
    public final String ioQtyText; // shown text
    public final int unitCost;
    public final int totalCost;
    public final String statusCd;
    public final String remark;
    public final String ioTime;  // REG_DT
    /**
     * MainScreenTest expects the device's phone number here after favourites are loaded into an
     * order.
     */
    public final String orderNo; // REG_HP

    public OrderRecord(String ioDate, int ioSeq, String itemCode, String itemName, String specCode, String specName,
                       String origin, double quantity, int unitCost, int totalCost, String statusCd, String remark,
                       String ioTime, String orderNo) {
        this.ioDate = ioDate;
        this.ioSeq = ioSeq;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.specCode = specCode;
        this.specName = specName;
        this.origin = origin;
        this.quantity = quantity;
        this.ioQtyText = AppState.numberFormat.format(quantity);
        this.unitCost = unitCost;
        this.totalCost = totalCost;
        this.statusCd = statusCd;
        this.remark = remark;
        this.ioTime = ioTime;
        this.orderNo = orderNo;
    }
}
