/*
 * Immutable except for checked, which starts false until the row is ticked. quantity keeps the
 * number for the order while ioQty holds its formatted text, for example 2.5 as "2.5" and 1200 as
 * "1,200".
 */
package app.model;

import app.core.AppState;

/**
 * One row of the favourites or of the last order, which the user may check to add.
 */
public class OrderLoadItem {
    public final String itemCode;
    public final String itemNm;
    public final String specCode;
    public final String specNm;
    public final double quantity;
    public final String ioQty; // shown text
    public final String remark;
    public boolean checked;

    public OrderLoadItem(String itemCode, String itemNm, String specCode, String specNm, double quantity, String remark) {
        this.itemCode = itemCode;
        this.itemNm = itemNm;
        this.specCode = specCode;
        this.specNm = specNm;
        this.quantity = quantity;
        this.ioQty = AppState.numberFormat.format(quantity);
        this.remark = remark;
    }
}
